// Stand-in for the mykar framework's application holder (outside code that no registry serves).
// It keeps the Application and hands the app's server_address setting to the network stand-in.
package com.mykar.framework;

import android.app.Application;

import com.mykar.framework.commonlogic.model.BeeQuery;

public class ApplicationHolder {

    private static Application mApplication;

    public static void setmApplication(Application application) {
        mApplication = application;
        int id = application.getResources().getIdentifier("server_address", "string", application.getPackageName());
        if (BeeQuery.getServerAddress() == null && id != 0) {
            BeeQuery.setServerAddress(application.getString(id));
        }
    }

    public static Application getmApplication() {
        return mApplication;
    }
}
