/*
 * Receives AppsFlyer attribution callbacks and only logs them. Each key and value of conversion or
 * app-open data becomes one log line, and failures are logged as errors wrapped in an Exception
 * that carries the message. It keeps no state and returns nothing to the SDK.
 */
package app.core;

import com.appsflyer.AppsFlyerConversionListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;

public final class ConversionListener implements AppsFlyerConversionListener {

  @Override
  public void onConversionDataSuccess(Map<String, Object> map) {
    // A null map is skipped, and an empty one logs nothing.
    if (map != null) {
      Set entrySet = map.entrySet();
      Collection arrayList = new ArrayList(map.size());
      Iterator it = entrySet.iterator();
      while (it.hasNext()) {
        Map.Entry entry = (Map.Entry) it.next();
        Logger2 logger = Logger2.INSTANCE;
        Object key = entry.getKey();
        Object value = entry.getValue();
        // Conversion data is logged at info level, while app-open data below goes to debug.
        logger.info("AppsFlyer", "conversion_attribute:  " + key + " = " + value);
        arrayList.add(Unit.INSTANCE);
      }
    }
  }

  @Override
  public void onConversionDataFail(String str) {
    Logger2 logger = Logger2.INSTANCE;
    String str2 = "AppsFlyer";
    // The description is passed inside an Exception because the logger's error call here takes a
    // throwable.
    logger.error(str2, new Exception("error onAttributionFailure :  " + str));
  }

  @Override
  public void onAppOpenAttribution(Map<String, String> map) {
    if (map != null) {
      Set entrySet = map.entrySet();
      Collection arrayList = new ArrayList(map.size());
      Iterator it = entrySet.iterator();
      while (it.hasNext()) {
        Map.Entry entry = (Map.Entry) it.next();
        Logger2 logger = Logger2.INSTANCE;
        Object key = entry.getKey();
        Object value = entry.getValue();
        logger.debug("AppsFlyer", "onAppOpen_attribute: " + key + " = " + value);
        arrayList.add(Unit.INSTANCE);
      }
    }
  }

  @Override
  public void onAttributionFailure(String str) {
    Logger2 logger = Logger2.INSTANCE;
    String str2 = "AppsFlyer";
    logger.error(str2, new Exception("error onAttributionFailure :  " + str));
  }
}
