/*
 * Process-wide entry point for BLE clients and the scanner. newInstance builds one Factory, and
 * later calls return it and ignore their argument. getClient keeps one client per MAC address.
 * getScanner keeps one scanner, which wraps VivoBleScanner in MatchOnceScanner so each caller
 * hears of each device only once per scan. Both getters lock on the single instance while they
 * check and fill the static caches.
 */
package com.vivo.health.lib.ble.api;

import android.app.Application;
import android.os.Handler;
import android.text.TextUtils;

import com.vivo.health.lib.ble.impl.BleClient;
import com.vivo.health.lib.ble.impl.VivoBleScanner;
import com.vivo.health.lib.ble.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Factory {
  private final Application application;
  private static Factory instance;

  private static IScanner scanner;

  /**
   * Keyed by MAC address and never emptied here, so a client lives as long as the process.
   */
  private static Map<String, IBleClient> clients = new HashMap<String, IBleClient>();

  protected Factory(Application application) {
    this.application = application;
  }

  public static Factory newInstance(Application application) {
    if (instance == null) {
      instance = new Factory(application);
    }
    return instance;
  }

  public IBleClient getClient(Config config) {
    String mac = config.mac;
    if (TextUtils.isEmpty(mac)) {
      Log.w("Factory", "mac is empty");
      return null;
    }

    synchronized (instance) {
      // Only the first Config given for a MAC builds the client. A later call with the same mac
      // and other keys or handler gets the existing client unchanged.
      if (!clients.containsKey(mac)) {
        BleClient client = new BleClient(application, config);
        clients.put(mac, client);
      }
      return clients.get(mac);
    }

  }

  public IScanner getScanner() {
    synchronized (instance) {
      if (scanner == null) {
        scanner = new VivoBleScanner(application);
        // Callers always get the deduplicating wrapper. The raw VivoBleScanner is reachable only
        // through it.
        scanner = new MatchOnceScanner(scanner);
      }
      return scanner;
    }
  }

  public static final class Config {

    public String mac;
    public byte[] keyA;
    public byte[] keyB;
    public Handler handler;
  }

  /**
   * 扫描结果包裹类（用于避免同一个设备可能反复上报的问题）
   */
  static class MatchOnceScanner implements IScanner {
    private final IScanner scanner;
    /**
     * One wrapper per registered callback, guarded by synchronized(this) in startScan and
     * stopScan.
     */
    List<WrapperScanCallback> wrappers;

    MatchOnceScanner(IScanner scanner) {
      this.scanner = scanner;
      wrappers = new ArrayList<>();
    }

    @Override
    public boolean startScan(ScanConfig config, IScanCallBack callback) {
      boolean started = true;
      synchronized (this) {
        WrapperScanCallback w = findWrapper(callback);
        // A callback that is already scanning gets true without a second scan being started.
        if (w == null) {
          w = new WrapperScanCallback(callback);
          wrappers.add(w);
          started = scanner.startScan(config, w);
          if (!started) {
            // Drops the wrapper when the inner scanner refuses to start, so the same callback can
            // try again later.
            wrappers.remove(w);
          }
        }
      }
      return started;
    }

    @Override
    public void stopScan(IScanCallBack callback) {
      synchronized (this) {
        WrapperScanCallback w = findWrapper(callback);
        if (w != null) {
          scanner.stopScan(w);
          // Removing the wrapper also drops its list of reported addresses, so a later startScan
          // with the same callback reports every device afresh.
          wrappers.remove(w);
        }
      }
    }

    public WrapperScanCallback findWrapper(IScanCallBack callback) {
      for (int i = 0; i < wrappers.size(); i++) {
        WrapperScanCallback w = wrappers.get(i);
        // Matches by identity, not equals.
        if (w.delegate == callback) {
          return w;
        }
      }
      return null;
    }

    static class WrapperScanCallback implements IScanCallBack {
      private final IScanCallBack delegate;
      List<String> reportedAddresses;

      WrapperScanCallback(IScanCallBack delegate) {
        this.delegate = delegate;
        this.reportedAddresses = new ArrayList<>();
      }

      @Override
      public void onScanResult(VivoScanRecord vivoScanRecord) {
        if (delegate != null) {
          String addr = vivoScanRecord.getDevice().getAddress();
          // For example, three records from one device in a scan reach the delegate once. The list
          // grows with each new address until the wrapper is removed.
          if (!reportedAddresses.contains(addr)) {
            reportedAddresses.add(addr);
            delegate.onScanResult(vivoScanRecord);
          }
        }
      }
    }
  }
}
