// Stand-in for the ads library's AdBaseApplication (upink.camera.com.adslib), which is not served.
// No ad network is set up, so it is the common BaseApplication as it is.
package upink.camera.com.adslib;

import upink.camera.com.commonlib.BaseApplication;

public class AdBaseApplication extends BaseApplication {
}
