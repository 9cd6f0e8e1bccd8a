/*
 * Binds PushActivity's seven slide switches, and the three layouts that hold the reminder rows, to
 * its fields by layout id; reset clears them again. Each lookup is required, so inject throws if
 * the layout lacks an id. inject must finish before the activity touches any switch.
 */
package com.share.MomLove.ui.clinic;

import android.view.View;

import butterknife.ButterKnife;

import com.share.MomLove.R;

public class PushActivity$$ViewInjector<T extends com.share.MomLove.ui.clinic.PushActivity> implements ButterKnife.Injector<T> {
  /**
   * The quoted field names only appear in the error raised for a missing or mistyped view. They
   * need not match the target fields.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sd_order, "field 'sdOrder'");
    // castView casts to the field's declared type, so each switch id must be a DvSlideSwitch in
    // the layout.
    target.orderSwitch = finder.castView(view, R.id.sd_order, "field 'sdOrder'");
    view = finder.findRequiredView(source, R.id.ss_ask, "field 'ssAsk'");
    target.askSwitch = finder.castView(view, R.id.ss_ask, "field 'ssAsk'");
    view = finder.findRequiredView(source, R.id.ss_remind, "field 'ssRemind'");
    target.remindSwitch = finder.castView(view, R.id.ss_remind, "field 'ssRemind'");
    view = finder.findRequiredView(source, R.id.ds_qrcode, "field 'dsQrcode'");
    target.qrcodeSwitch = finder.castView(view, R.id.ds_qrcode, "field 'dsQrcode'");
    view = finder.findRequiredView(source, R.id.msg_remind, "field 'msgRemind'");
    target.msgRemindSwitch = finder.castView(view, R.id.msg_remind, "field 'msgRemind'");
    view = finder.findRequiredView(source, R.id.sound_open, "field 'soundOpen'");
    target.soundSwitch = finder.castView(view, R.id.sound_open, "field 'soundOpen'");
    view = finder.findRequiredView(source, R.id.vibration_open, "field 'vibrationOpen'");
    target.vibrationSwitch = finder.castView(view, R.id.vibration_open, "field 'vibrationOpen'");
    // The voice and vibration rows are shown or hidden by applyConfig and syncSoundAndVibration, so they
    // must be bound before either runs.
    view = finder.findRequiredView(source, R.id.ry_voice, "field 'ryVoice'");
    target.voiceLayout = finder.castView(view, R.id.ry_voice, "field 'ryVoice'");
    view = finder.findRequiredView(source, R.id.ry_vibration, "field 'ryVibration'");
    target.vibrationLayout = finder.castView(view, R.id.ry_vibration, "field 'ryVibration'");
    view = finder.findRequiredView(source, R.id.ly_remind, "field 'lyRemind'");
    // remindLayout is a LinearLayout field, unlike the two RelativeLayout rows above it.
    target.remindLayout = finder.castView(view, R.id.ly_remind, "field 'lyRemind'");
  }

  /**
   * Drops every view reference the activity holds, reversing inject.
   */
  @Override public void reset(T target) {
    target.orderSwitch = null;
    target.askSwitch = null;
    target.remindSwitch = null;
    target.qrcodeSwitch = null;
    target.msgRemindSwitch = null;
    target.soundSwitch = null;
    target.vibrationSwitch = null;
    target.voiceLayout = null;
    target.vibrationLayout = null;
    target.remindLayout = null;
  }
}
