/* Stand-in for the channel SDK com.bmxiaomi (sign-in, billing): lets the app run, not the real SDK. */
package com.bmxiaomi;

import android.app.Application;

public class GameApplication extends Application {
}
