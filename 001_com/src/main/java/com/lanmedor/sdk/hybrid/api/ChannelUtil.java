/*
 * Reads channel identifiers from a bundled XML resource and registers a channel with TmsManager.
 * The channel's callbacks forward incoming payloads and status errors to DataCallback listeners.
 * The constructor parses the resource once and keeps only the first identifier, which open() then
 * uses.
 */
package com.lanmedor.sdk.hybrid.api;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.lanmedor.sdk.hybrid.rahyab.R;
import com.calsadex.ops.tms.TmsManager;
import com.calsadex.ops.tms.model.Channel;
import com.calsadex.ops.tms.model.ChannelError;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

class ChannelUtil {

    private String channelId;

    ChannelUtil(Context context) {
        // Only the first cid is kept; if the resource holds no channel-id element, get(0) throws
        // IndexOutOfBoundsException and construction fails.
        channelId = prepareListFromXml(context).get(0);
    }

    void open(final DataCallback initFailedCallback, final DataCallback onNotifyCallback, final DataCallback onStatusCallback) {
        Channel channel = new Channel(channelId) {
            @Override
            public void notify(String channelId, String transNo, String data) {
                //Payload
                onNotifyCallback.onDataInserted(data);

            }

            @Override
            public void onStatus(ChannelError channelError) {
                //Error
                onStatusCallback.onDataInserted(channelError.getCode(), channelError.getMessage());
            }
        };

        // When TmsManager is not ready the channel is never registered, and the caller is told
        // through initFailedCallback with no arguments.
        if (TmsManager.isReady()) {
            TmsManager.registerChannel(channel);
        } else {
            initFailedCallback.onDataInserted();
        }
    }

    private ArrayList<String> prepareListFromXml(Context context) {
        ArrayList<String> listItems = new ArrayList<>();
        XmlResourceParser xmlResourceParser = context.getResources().getXml(R.xml.karen_channel_config);

        // Starting at -1 matches no event, so the first pass skips the tag check and only advances
        // the parser.
        int eventType = -1;
        while (eventType != XmlResourceParser.END_DOCUMENT) {
            if (eventType == XmlResourceParser.START_TAG) {
                String elementName = xmlResourceParser.getName();
                if (elementName.equals("channel-id")) {
                    // The attribute is read with no namespace; a channel-id element lacking cid
                    // adds null to the list.
                    String cid = xmlResourceParser.getAttributeValue(null, "cid");
                    listItems.add(cid);
                }
            }
            try {
                eventType = xmlResourceParser.next();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        xmlResourceParser.close();
        return listItems;
    }
}
