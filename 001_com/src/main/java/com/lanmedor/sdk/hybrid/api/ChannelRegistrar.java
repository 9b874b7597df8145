/*
 * Registers a TMS channel whose id is read from an XML resource, and forwards the channel's
 * notifications and status reports to the caller's DataCallbacks.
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

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class ChannelRegistrar {

    private String channelId;

    ChannelRegistrar(Context context) {
        // Uses the first cid found; get(0) throws IndexOutOfBoundsException if the resource
        // contains no channel-id tag.
        channelId = readChannelIds(context).get(0);
    }

    private ArrayList<String> readChannelIds(Context context) {
        ArrayList<String> extractedIds = new ArrayList<>();
        XmlResourceParser parser = context.getResources().getXml(R.xml.karen_channel_config);
        // -1 is not a parser event value, so the first pass skips the tag check and goes straight
        // to reading the first event.
        int event = -1;
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                if (parser.getName().equals("channel-id")) {
                    extractedIds.add(parser.getAttributeValue(null, "cid"));
                }
            }
            // Parse and I/O errors are logged rather than thrown, and in that case event keeps its
            // previous value.
            try {
                event = parser.next();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        parser.close();
        return extractedIds;
    }

    /**
     * When TmsManager is not ready, the channel object is built but not registered, and
     * channelNotReady is called with no arguments. notify forwards only the data string, and
     * onStatus forwards the error code and then the message.
     */
    void registerChannel(DataCallback channelNotReady,
                         final DataCallback notifyCallback,
                         final DataCallback statusCallback) {
        Channel channel = new Channel(channelId) {
            @Override
            public void notify(String channelId, String transNo, String data) {
                notifyCallback.onDataInserted(data);
            }

            @Override
            public void onStatus(ChannelError error) {
                statusCallback.onDataInserted(error.getCode(), error.getMessage());
            }
        };
        if (TmsManager.isReady()) {
            TmsManager.registerChannel(channel);
        } else {
            channelNotReady.onDataInserted();
        }
    }
}
