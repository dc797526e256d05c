/*
 * Connects DemoOTAActivity's layout to the activity. It binds twelve view fields (buttons, edit
 * texts, result text views and a check box) and thirteen clickable buttons. All thirteen buttons
 * call the one onViewClicked(View) handler, so the handler has to branch on the clicked view. Only
 * two of the clickable buttons also have a field on the target; the others are reachable only
 * through this binder's View fields. unbind nulls the target's fields, then detaches each listener
 * through those saved references.
 */
package com.vivo.health.devices.watch.ota;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vivo.health.devices.R;

public class DemoOTAActivity_ViewBinding implements Unbinder {
  public DemoOTAActivity target;

  /**
   * Each clickable view gets a saved reference here. It stays set from construction until unbind,
   * which needs it to detach the listener.
   */
  public View btnNotifyDownlaodView;

  public View btnNotifyAlartView;

  public View btnOtaInstallView;

  public View btnAudioStartView;

  public View btnGetDeviceinfoView;

  public View btnAudioEndView;

  public View btnAudioMockLongclickView;

  public View btnAudioNluView;

  public View btnBatteryView;

  public View btnInstallView;

  public View btnGetdeviceidView;

  public View btnAsrErrorView;

  public View btnNluErrorView;

  /**
   * Must run on the UI thread with the layout already inflated. A missing or mistyped id stops
   * binding with an IllegalStateException; fields assigned before that point stay set and the rest
   * stay unset.
   */
  @UiThread
  public DemoOTAActivity_ViewBinding(final DemoOTAActivity target, View source) {
    this.target = target;

    View view;
    // Buttons that have a field use findRequiredView and then castView. The same View instance
    // therefore goes to the field, to the saved reference and to setOnClickListener.
    view = Utils.findRequiredView(source, R.id.btn_notify_downlaod, "field 'btnNotifyDownlaod' and method 'onViewClicked'");
    target.btnNotifyDownlaod = Utils.castView(view, R.id.btn_notify_downlaod, "field 'btnNotifyDownlaod'", Button.class);
    btnNotifyDownlaodView = view;
    // Each listener captures the final target. DebouncingOnClickListener drops a tap that arrives
    // before the previous tap's post back to the main thread has re-enabled clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_notify_alart, "field 'btnNotifyAlart' and method 'onViewClicked'");
    target.btnNotifyAlart = Utils.castView(view, R.id.btn_notify_alart, "field 'btnNotifyAlart'", Button.class);
    btnNotifyAlartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views with no click binding need only a typed lookup. The type check throws if the layout
    // holds, for example, a TextView where an EditText is expected.
    target.etOtaName = Utils.findRequiredViewAsType(source, R.id.et_ota_name, "field 'etOtaName'", EditText.class);
    target.etOtaMd5 = Utils.findRequiredViewAsType(source, R.id.et_ota_md5, "field 'etOtaMd5'", EditText.class);
    target.etOtaMac = Utils.findRequiredViewAsType(source, R.id.et_ota_mac, "field 'etOtaMac'", EditText.class);
    target.tvAudioResult = Utils.findRequiredViewAsType(source, R.id.tv_audio_result, "field 'tvAudioResult'", TextView.class);
    target.tvAudioResultNlu = Utils.findRequiredViewAsType(source, R.id.tv_audio_result_nlu, "field 'tvAudioResultNlu'", TextView.class);
    target.etAudio = Utils.findRequiredViewAsType(source, R.id.et_audio, "field 'etAudio'", EditText.class);
    target.cbOta = Utils.findRequiredViewAsType(source, R.id.cb_ota, "field 'cbOta'", CheckBox.class);
    target.tv_storage = Utils.findRequiredViewAsType(source, R.id.tv_storage, "field 'tv_storage'", TextView.class);
    target.tv_install = Utils.findRequiredViewAsType(source, R.id.tv_install, "field 'tv_install'", TextView.class);
    target.tv_imei = Utils.findRequiredViewAsType(source, R.id.tv_imei, "field 'tv_imei'", TextView.class);
    // From here on the buttons have no field on the target, so the lookup returns a plain View and
    // no cast is done. Their only reference is the binder field set on the next line.
    view = Utils.findRequiredView(source, R.id.btn_ota_install, "method 'onViewClicked'");
    btnOtaInstallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_audio_start, "method 'onViewClicked'");
    btnAudioStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_get_deviceinfo, "method 'onViewClicked'");
    btnGetDeviceinfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_audio_end, "method 'onViewClicked'");
    btnAudioEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Despite the long-click wording in its id, this view gets only an ordinary click listener,
    // like the others.
    view = Utils.findRequiredView(source, R.id.btn_audio_mock_longclick, "method 'onViewClicked'");
    btnAudioMockLongclickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_audio_nlu, "method 'onViewClicked'");
    btnAudioNluView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_battery, "method 'onViewClicked'");
    btnBatteryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_install, "method 'onViewClicked'");
    btnInstallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_getdeviceid, "method 'onViewClicked'");
    btnGetdeviceidView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_asr_error, "method 'onViewClicked'");
    btnAsrErrorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This is the last of the thirteen listeners. Adding a button means a new View field, a
    // listener here and a matching pair of lines in unbind.
    view = Utils.findRequiredView(source, R.id.btn_nlu_error, "method 'onViewClicked'");
    btnNluErrorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling this.target first turns a second unbind into an IllegalStateException instead of a
    // silent repeat.
    DemoOTAActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the twelve fields bound on the target are cleared here. The eleven field-less buttons
    // are handled below through their saved references.
    target.btnNotifyDownlaod = null;
    target.btnNotifyAlart = null;
    target.etOtaName = null;
    target.etOtaMd5 = null;
    target.etOtaMac = null;
    target.tvAudioResult = null;
    target.tvAudioResultNlu = null;
    target.etAudio = null;
    target.cbOta = null;
    target.tv_storage = null;
    target.tv_install = null;
    target.tv_imei = null;

    // Each listener is removed before its reference is dropped, because the listener holds the
    // final target and would keep the activity reachable from the view.
    btnNotifyDownlaodView.setOnClickListener(null);
    btnNotifyDownlaodView = null;
    btnNotifyAlartView.setOnClickListener(null);
    btnNotifyAlartView = null;
    btnOtaInstallView.setOnClickListener(null);
    btnOtaInstallView = null;
    btnAudioStartView.setOnClickListener(null);
    btnAudioStartView = null;
    btnGetDeviceinfoView.setOnClickListener(null);
    btnGetDeviceinfoView = null;
    btnAudioEndView.setOnClickListener(null);
    btnAudioEndView = null;
    btnAudioMockLongclickView.setOnClickListener(null);
    btnAudioMockLongclickView = null;
    btnAudioNluView.setOnClickListener(null);
    btnAudioNluView = null;
    btnBatteryView.setOnClickListener(null);
    btnBatteryView = null;
    btnInstallView.setOnClickListener(null);
    btnInstallView = null;
    btnGetdeviceidView.setOnClickListener(null);
    btnGetdeviceidView = null;
    btnAsrErrorView.setOnClickListener(null);
    btnAsrErrorView = null;
    btnNluErrorView.setOnClickListener(null);
    btnNluErrorView = null;
  }
}
