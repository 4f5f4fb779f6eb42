/*
 * Builds a warehouse report from a reply that may hold many rows. The text before
 * MAIN_PACKET_END_END is split into packets. Each TC_WH_REPORT packet becomes one
 * ModelWHReportMasterData appended to a single list, and the report's status comes from the last
 * such row. Error and other codes set only the message. A parse failure stops decoding and marks
 * the report INCORRECT_RESPONSE, and the decoded text is logged on every path before returning.
 */
package com.fenvivio.pc.mspwh.parser.decoder;

import android.content.Context;
import android.text.TextUtils;

import com.fenvivio.pc.mspwh.logs.Logger;
import com.fenvivio.pc.mspwh.models.ModelWHReport;
import com.fenvivio.pc.mspwh.models.ModelWHReportMasterData;
import com.fenvivio.pc.mspwh.utils.Constants;
import com.fenvivio.pc.mspwh.utils.Utils;

import java.util.ArrayList;

public class WHReportDecoder {

    /**
     * Field positions in a report packet. A row packet needs 15 fields, positions 0 to 14, and
     * field 1 holds the message for non-row codes.
     */
    private interface Details {
        int INDEX_TC = 0;
        int INDEX_OBJECT_VALUE = 1;

        int INDEX_STATUS = 4;
        int INDEX_NOR = 3;
        int INDEX_SEQ = 2;
        int INDEX_SAN = 6;
        int INDEX_AGS = 5;
        int INDEX_DTAN = 8;
        int INDEX_AGD = 7;
        int INDEX_TAQTS = 9;
        int INDEX_TACTS = 10;
        int INDEX_TABGS = 11;
        int INDEX_TAQTP = 12;
        int INDEX_TACTP = 13;
        int INDEX_TABGP = 14;
        int INDEX_ERR_MSG = 1;
    }

    public static ModelWHReport decode(Context context, String response) {

        // Starts as the whole response, so a reply without the end marker is decoded as it is and
        // the final log always has this text.
        String commandPackets = response;
        ModelWHReport modelWHReport = new ModelWHReport();
        // A null or empty response skips decoding and only gets INCORRECT_RESPONSE, with no
        // message.
        if (!TextUtils.isEmpty(response)) {
            String[] packets;
            ArrayList<ModelWHReportMasterData> modelWHReportMasterDataList = new ArrayList<>();

            try {
                // The first test looks for the marker preceded by a literal backslash, the second
                // for the bare marker. Both keep the text before the first marker, so a reply with
                // neither stays whole.
                if (response.contains("\\" + Constants.TcpHandler.MAIN_PACKET_END_END))
                    commandPackets = response.split("\\" + Constants.TcpHandler.MAIN_PACKET_END_END)[0];
                else if (response.contains(Constants.TcpHandler.MAIN_PACKET_END_END))
                    commandPackets = response.split("\\" + Constants.TcpHandler.MAIN_PACKET_END_END)[0];

                packets = commandPackets.split("\\" + Constants.TcpHandler.MAIN_PACKET_END);
                for (String commandPacket : packets) {
                    String[] keyValuePair = commandPacket.split("\\" + Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
                    // Segments with no field separator, such as a blank segment, are skipped
                    // rather than parsed.
                    if (keyValuePair == null || keyValuePair.length <= 1) {
                        continue;
                    }

                    // A malformed code throws to the outer catch, which stops decoding and marks
                    // the report -45632; rows added before stay in it.
                    int tc = Integer.parseInt(keyValuePair[Details.INDEX_TC].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE]);
                    modelWHReport.setTc(tc);
                    // Every field is read and parsed before anything is added, so a short row or a
                    // bad number adds nothing. taqts and taqtp parse as decimals and the other
                    // four totals as integers. For example, 12.5 in tacts throws to the outer
                    // catch.
                    if (tc == Constants.API.TC_WH_REPORT) {
                        String stts = keyValuePair[Details.INDEX_STATUS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE];
                        String nor = keyValuePair[Details.INDEX_NOR].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE];
                        String seq = keyValuePair[Details.INDEX_SEQ].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE];
                        String san = keyValuePair[Details.INDEX_SAN].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE].trim();
                        String ags = keyValuePair[Details.INDEX_AGS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE].trim();
                        String dtan = keyValuePair[Details.INDEX_DTAN].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE].trim();
                        String agd = keyValuePair[Details.INDEX_AGD].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE].trim();
                        String taqts = keyValuePair[Details.INDEX_TAQTS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE].trim();
                        String tacts = keyValuePair[Details.INDEX_TACTS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE].trim();
                        String tabgs = keyValuePair[Details.INDEX_TABGS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE].trim();
                        String taqtp = keyValuePair[Details.INDEX_TAQTP].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE].trim();
                        String tactp = keyValuePair[Details.INDEX_TACTP].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE].trim();
                        String tabgp = keyValuePair[Details.INDEX_TABGP].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE].trim();

                        double taqtsd = Double.parseDouble(taqts);
                        int tactsd = Integer.parseInt(tacts);
                        int tabgsd = Integer.parseInt(tabgs);
                        double taqtpd = Double.parseDouble(taqtp);
                        int tactpd = Integer.parseInt(tactp);
                        int tabgpd = Integer.parseInt(tabgp);

                        ModelWHReportMasterData modelWHReportMasterData = new ModelWHReportMasterData(san, ags, dtan, agd, taqtsd, tactsd, tabgsd, taqtpd, tactpd, tabgpd);
                        modelWHReportMasterDataList.add(modelWHReportMasterData);
                        // The same list is passed after every row, so the report holds every row
                        // decoded so far. The last row's status wins.
                        modelWHReport.setModelWHReportMasterData(modelWHReportMasterDataList);
                        modelWHReport.setstatus(stts);
                    } else if (Utils.isErrorTC(tc)) {
                        // Error codes take the message from field 1 and ignore a missing one.
                        try {
                            String errMsg = keyValuePair[Details.INDEX_ERR_MSG].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE];
                            modelWHReport.setErrMsg(errMsg);
                        } catch (Exception e) {
                        }
                    } else {
                        // Other codes read the same field, but a missing message is logged along
                        // with the decoded text.
                        try {
                            String errMsg = keyValuePair[Details.INDEX_ERR_MSG].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE];
                            modelWHReport.setErrMsg(errMsg);
                        } catch (Exception e) {
                            Logger.log(e);
                            Logger.log("after resp" + Utils.encodePackets(commandPackets));
                        }
                    }
                }

            } catch (Exception e) {
                Logger.log(e);
                // -45632 marks a reply that could not be decoded, so a partial report is not
                // taken as complete.
                modelWHReport.setTc(Constants.ErrorCode.INCORRECT_RESPONSE);
                modelWHReport.setErrMsg("Incorrect response. Please try again later.");
            }
        } else {
            modelWHReport.setTc(Constants.ErrorCode.INCORRECT_RESPONSE);
        }
        // Runs on every path, including an empty response and a failed decode.
        Logger.log("after resp" + Utils.encodePackets(commandPackets));
        return modelWHReport;
    }
}
