/*
 * Lists DO records from the server, one row each, showing DO number, commodity, quantity, total
 * dispatched quantity and mark code. Rows are reused through a view holder kept in the view's tag,
 * and their backgrounds alternate by position.
 */
package com.fenvivio.pc.mspwh.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvivio.pc.mspwh.R;
import com.fenvivio.pc.mspwh.models.ModelDO;

import java.util.ArrayList;

public class ROServerListAdapter extends BaseAdapter{

    private Context mContext;
    private ArrayList<ModelDO> ROItem;

    public ROServerListAdapter (Context context,ArrayList<ModelDO> items){
        mContext = context;
        ROItem = items;
    }
    @Override
    public int getCount() {
        return ROItem.size();
    }

    @Override
    public ModelDO getItem(int arg0) {
        return ROItem.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // Every row reports id 0.
        return 0;
    }

    /**
     * The row is inflated with a null parent, and the annotation silences the lint warning for
     * that.
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;

        // findViewById runs only for a newly inflated row. A recycled row takes its holder from
        // the tag, so each layout keeps its own set of views.
        if(view == null) {
            holder = new ViewHolder();
            LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
            view = mLayoutInflater.inflate(R.layout.layout_ro_server_list_item, null);
            holder.txtRONumber = view.findViewById(R.id.layout_ro_list_item_ronumber);
            holder.txtCommodity = view.findViewById(R.id.layout_ro_list_item_commodity);
            holder.txtROQty = view.findViewById(R.id.layout_ro_list_item_ro_qty);
            holder.txtTotalDsptchdQty = view.findViewById(R.id.layout_ro_list_item_req_total_dsptchd_qty);
            holder.txtSociety = view.findViewById(R.id.layout_ro_list_item_society);
            view.setTag(holder);
        }else{
            holder = (ViewHolder)view.getTag();
        }

        // getItem is called again for each field; every call reads the same entry of ROItem.
        holder.txtRONumber.setText(getItem(position).getDO());
        holder.txtCommodity.setText(getItem(position).getCOMM());
        holder.txtROQty.setText(getItem(position).getQTY());
        holder.txtTotalDsptchdQty.setText(getItem(position).getDispatched_Qty());
        holder.txtSociety.setText(getItem(position).getMarkCode());
        // Position 0 gets the even background, 1 the odd one, and so on.
        if (position % 2 == 0)
            view.setBackgroundResource(R.drawable.grad_list_even_item_bg);
        else
            view.setBackgroundResource(R.drawable.grad_list_odd_item_bg);

        return view;
    }

    private class ViewHolder {
        private TextView txtRONumber,txtROQty,txtCommodity,txtTotalDsptchdQty,txtSociety;


    }

}
