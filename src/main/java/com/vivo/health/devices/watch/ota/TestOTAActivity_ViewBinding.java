/*
 * Connects the views of TestOTAActivity's layout to that activity. Twelve views are stored in the
 * activity's fields, and thirteen buttons are wired so that a click calls target.onViewClicked
 * with the clicked view. The constructor does every lookup once, against the given source view,
 * and unbind later undoes them. The view* fields hold each clickable view so that unbind can
 * detach its listener. Because every button shares one handler, the activity must tell them apart
 * from the view it receives. Only one unbind is allowed per binding; a second call throws.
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

public class TestOTAActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  public TestOTAActivity target;

  /**
   * Each view* field keeps a clickable view whose listener unbind must clear. For eleven of the
   * thirteen, the activity has no field of its own, so this is the only reference the binding has
   * to them.
   */
  public View viewNotifyDownlaod;

  public View viewNotifyAlart;

  public View viewOtaInstall;

  public View viewAudioStart;

  public View viewGetDeviceInfo;

  public View viewAudioEnd;

  public View viewAudioMockLongClick;

  public View viewAudioNlu;

  public View viewBattery;

  public View viewInstall;

  public View viewGetDeviceId;

  public View viewAsrError;

  public View viewNluError;

  /**
   * Must run on the UI thread, as the annotation marks. findRequiredView throws an exception
   * naming the description string when an id is absent from source, so a layout that lacks any of
   * these ids stops construction instead of leaving a null field.
   */
  @UiThread
  public TestOTAActivity_ViewBinding(final TestOTAActivity target, View source) {
    this.target = target;

    View view;
    // btnNotifyDownlaod is both a field and a click source. The view is looked up once, cast to
    // Button for the field, and then also given the listener.
    view = Utils.findRequiredView(source, R.id.btn_notify_downlaod, "field 'btnNotifyDownlaod' and method 'onViewClicked'");
    target.btnNotifyDownlaod = Utils.castView(view, R.id.btn_notify_downlaod, "field 'btnNotifyDownlaod'", Button.class);
    viewNotifyDownlaod = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before the previous one has been
    // handled, then passes the view on to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_notify_alart, "field 'btnNotifyAlart' and method 'onViewClicked'");
    target.btnNotifyAlart = Utils.castView(view, R.id.btn_notify_alart, "field 'btnNotifyAlart'", Button.class);
    viewNotifyAlart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views are stored but get no listener here. findRequiredViewAsType throws if the view
    // found is not of the requested class, for example when an id points at a TextView where an
    // EditText is expected.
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
    // From here on, the buttons have no field in the activity. The binding keeps them in view*
    // fields, and each click reaches the same onViewClicked.
    view = Utils.findRequiredView(source, R.id.btn_ota_install, "method 'onViewClicked'");
    viewOtaInstall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_audio_start, "method 'onViewClicked'");
    viewAudioStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_get_deviceinfo, "method 'onViewClicked'");
    viewGetDeviceInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_audio_end, "method 'onViewClicked'");
    viewAudioEnd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_audio_mock_longclick, "method 'onViewClicked'");
    viewAudioMockLongClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_audio_nlu, "method 'onViewClicked'");
    viewAudioNlu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_battery, "method 'onViewClicked'");
    viewBattery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_install, "method 'onViewClicked'");
    viewInstall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_getdeviceid, "method 'onViewClicked'");
    viewGetDeviceId = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_asr_error, "method 'onViewClicked'");
    viewAsrError = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_nlu_error, "method 'onViewClicked'");
    viewNluError = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TestOTAActivity target = this.target;
    // target is nulled before the rest, so a second unbind fails here instead of dereferencing
    // view fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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

    // Removing the listener matters because each anonymous listener captures target; a listener
    // left in place would keep the activity reachable from the view.
    viewNotifyDownlaod.setOnClickListener(null);
    viewNotifyDownlaod = null;
    viewNotifyAlart.setOnClickListener(null);
    viewNotifyAlart = null;
    viewOtaInstall.setOnClickListener(null);
    viewOtaInstall = null;
    viewAudioStart.setOnClickListener(null);
    viewAudioStart = null;
    viewGetDeviceInfo.setOnClickListener(null);
    viewGetDeviceInfo = null;
    viewAudioEnd.setOnClickListener(null);
    viewAudioEnd = null;
    viewAudioMockLongClick.setOnClickListener(null);
    viewAudioMockLongClick = null;
    viewAudioNlu.setOnClickListener(null);
    viewAudioNlu = null;
    viewBattery.setOnClickListener(null);
    viewBattery = null;
    viewInstall.setOnClickListener(null);
    viewInstall = null;
    viewGetDeviceId.setOnClickListener(null);
    viewGetDeviceId = null;
    viewAsrError.setOnClickListener(null);
    viewAsrError = null;
    viewNluError.setOnClickListener(null);
    viewNluError = null;
  }
}
