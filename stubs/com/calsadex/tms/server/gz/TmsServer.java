// Join helper for the stand-in TMS channel service: hands a ChannelService to the SDK's own
// bindService call (ChannelHandler binds action com.calsadex.tms.service.channel in package
// com.calsadex.tms.server.gz).
package com.calsadex.tms.server.gz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

public final class TmsServer {

    public static final String PACKAGE = "com.calsadex.tms.server.gz";
    public static final String ACTION = "com.calsadex.tms.service.channel";

    private TmsServer() {
    }

    public static ChannelService install(Application app) {
        ChannelService service = new ChannelService();
        Intent intent = new Intent(ACTION).setPackage(PACKAGE);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(PACKAGE, ChannelService.class.getName()), service);
        return service;
    }
}
