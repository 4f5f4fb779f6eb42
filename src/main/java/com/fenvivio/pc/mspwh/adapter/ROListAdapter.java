/*
 * Lists RO records showing number, commodity, quantity, status and dispatched quantity, reusing
 * rows through a view holder kept in the view's tag. The dispatch icon is hidden for cancelled
 * records, and rows alternate between even and odd backgrounds.
 */
package com.fenvivio.pc.mspwh.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvivio.pc.mspwh.R;
import com.fenvivio.pc.mspwh.models.ModelRO;

import java.util.ArrayList;

/**
 * Rows are inflated with a null parent, which this annotation allows without a lint warning.
 */
@SuppressLint("InflateParams")
public class ROListAdapter extends BaseAdapter{

    private Context mContext;
    private ArrayList<ModelRO> ROItem;

    public ROListAdapter (Context context,ArrayList<ModelRO> items){
        mContext = context;
        ROItem = items;
    }
    @Override
    public int getCount() {
        return ROItem.size();
    }

    @Override
    public ModelRO getItem(int arg0) {
        return ROItem.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        ModelRO ro = getItem(position);
        // Lookups by id run only when a row is first inflated; recycled rows reuse the holder from
        // the tag.
        if(view == null) {
            holder = new ViewHolder();
            LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
            view = mLayoutInflater.inflate(R.layout.layout_ro_list_item, null);
            holder.txtRONumber = view.findViewById(R.id.layout_ro_list_item_ro_no);
            holder.txtCommodity = view.findViewById(R.id.layout_ro_list_item_commodity);
            holder.txtROQty = view.findViewById(R.id.layout_ro_list_item_ro_qty);
            holder.txtStatus = view.findViewById(R.id.layout_ro_list_item_status);
            holder.txtDispatchedQty = view.findViewById(R.id.layout_ro_list_item_dispatched_qty);
            holder.imgCreateDispatch = view.findViewById(R.id.layout_ro_list_item_img_create_dispatch);
            view.setTag(holder);
        }else{
            holder = (ViewHolder)view.getTag();
        }

        holder.txtRONumber.setText(ro.getRONO());
        holder.txtCommodity.setText(ro.getCommodity());
        // Concatenating with an empty string turns the quantity into text before setText.
        holder.txtROQty.setText(""+ro.getRO_QTY());
        holder.txtStatus.setText(ro.getStatus());
        holder.txtDispatchedQty.setText(ro.getTotalDispatchedQty());

        // The check ignores case. Both branches set visibility because a recycled row may still
        // hold the previous record's state, and INVISIBLE keeps the icon's space in the layout.
        if (getItem(position).getStatus().equalsIgnoreCase("CANCELLED"))
        {
           holder.imgCreateDispatch.setVisibility(View.INVISIBLE);
        }
        else
        {
            holder.imgCreateDispatch.setVisibility(View.VISIBLE);
        }

        holder.imgCreateDispatch.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            }
        });
        // Even positions get the even background and odd ones the odd background.
        if (position % 2 == 0)
            view.setBackgroundResource(R.drawable.grad_list_even_item_bg);
        else
            view.setBackgroundResource(R.drawable.grad_list_odd_item_bg);

        return view;
    }

    private class ViewHolder {
        public  TextView txtRONumber,txtROQty,txtCommodity,txtStatus,txtDispatchedQty;
        public ImageView imgCreateDispatch;


    }

}
