/*
 * Turns the first NLU scene returned by the speech SDK into one AudioResultRequest for the watch.
 * The scene's action string is looked up in AudioActionCommand.commandIdMap to get a command id. A
 * switch on that id copies named slot values into an intent object, such as Weather or Alarm,
 * which becomes the request's action. Every request built has type 3, a command equal to that id,
 * and the NLG text. Null comes back for a null or empty list, an unmapped action, or an id with no
 * case.
 */
package com.vivo.health.devices.watch.audio;

import android.text.TextUtils;

import com.vivo.aisdk.net.payload.impl.SceneItem;
import com.vivo.framework.utils.LogUtils;
import com.vivo.health.devices.watch.audio.ble.AudioResultRequest;
import com.vivo.health.devices.watch.audio.intent.Alarm;
import com.vivo.health.devices.watch.audio.intent.AppOpen;
import com.vivo.health.devices.watch.audio.intent.BaiKe;
import com.vivo.health.devices.watch.audio.intent.Chat;
import com.vivo.health.devices.watch.audio.intent.Dial;
import com.vivo.health.devices.watch.audio.intent.Environment;
import com.vivo.health.devices.watch.audio.intent.Hand;
import com.vivo.health.devices.watch.audio.intent.HealthCheck;
import com.vivo.health.devices.watch.audio.intent.HealthQuery;
import com.vivo.health.devices.watch.audio.intent.MusicControl;
import com.vivo.health.devices.watch.audio.intent.MusicPlay;
import com.vivo.health.devices.watch.audio.intent.MusicPlayModel;
import com.vivo.health.devices.watch.audio.intent.Notification;
import com.vivo.health.devices.watch.audio.intent.Pay;
import com.vivo.health.devices.watch.audio.intent.ScreenLight;
import com.vivo.health.devices.watch.audio.intent.ScreenLock;
import com.vivo.health.devices.watch.audio.intent.SportControl;
import com.vivo.health.devices.watch.audio.intent.SportQuery;
import com.vivo.health.devices.watch.audio.intent.Switch;
import com.vivo.health.devices.watch.audio.intent.Timer;
import com.vivo.health.devices.watch.audio.intent.Weather;

import java.util.List;
import java.util.Map;

public class VoiceNluToBle {

    /**
     * Reads only index 0 and ignores later scenes. For example, a first scene whose action maps to
     * 2, with slot keys type, location and local, yields a type-3, command-2 request carrying a
     * Weather built from those three values. Slot values are passed as Map.get returns them, so an
     * absent key hands null to the matching setter.
     */
    public static AudioResultRequest transNluToBle(List<SceneItem> sceneItems){
        // A null list and an empty list both give null, so callers must check the result before
        // sending it.
        if(sceneItems == null){
            LogUtils.i("VoiceModule","VoiceNluToBle transNluToBle sceneItems:null" );
            return null;
        }
        if(sceneItems.size() <= 0) {
            LogUtils.i("VoiceModule", "VoiceNluToBle transNluToBle sceneItems:0");
            return null;
        }

        SceneItem sceneItem = sceneItems.get(0);
        String action = sceneItem.getAction();
        // nlg supplies the reply text shared by all cases, and slot supplies the parameters that
        // each case reads by key.
        Map<String, String> nlg = sceneItem.getNlg();
        Map<String, String> slot = sceneItem.getSlot();
        String nluType = nlg.get("type");
        String nluText = nlg.get("text");
        // An action that is missing or not a key of commandIdMap yields null.
        Integer mappedId = action == null ? null : AudioActionCommand.commandIdMap.get(action);
        if(mappedId == null) {
            LogUtils.i("VoiceModule", "VoiceNluToBle transNluToBle unknown action:" + action);
            return null;
        }
        // Unboxing cannot fail here, because a null id has already returned.
        int commandId = mappedId;

        AudioResultRequest request;
        // Case order does not matter, since each id builds its own request. Ids 0, 13, 14 and 15
        // carry only the text and set no action object.
        switch (commandId){
            // Command 0 sends only the reply text.
            case 0: {
                request = new AudioResultRequest();
                request.setType((short) 3);
                request.setCommand(0);
                request.setText(nluText);
                break;
            }
            // Weather reads the slot keys type, location and local.
            case 2: {
                request = new AudioResultRequest();
                request.setType((short) 3);
                request.setCommand(2);
                request.setText(nluText);
                String slotType = slot.get("type");
                String slotLocation = slot.get("location");
                String slotLocal = slot.get("local");
                Weather weather = new Weather();
                weather.setLocation(slotLocation);
                weather.setType(slotType);
                weather.setLocal(slotLocal);
                request.setAction(weather);
                break;
            }
            // Notification reads the keys operation and app_name.
            case 4: {
                request = new AudioResultRequest();
                request.setType((short) 3);
                request.setCommand(4);
                request.setText(nluText);
                String slotOperation = slot.get("operation");
                String slotAppName = slot.get("app_name");
                Notification notification = new Notification();
                notification.setAppName(slotAppName);
                notification.setOperation(slotOperation);
                request.setAction(notification);
                break;
            }
            // Alarm is the one case that alters a slot value. TextUtils.isEmpty treats null and ""
            // alike, so a slot with operation "" or no operation key sends operation edit. The
            // clock value goes through setClockCalculated rather than a plain copy.
            case 3: {
                request = new AudioResultRequest();
                request.setType((short) 3);
                request.setCommand(3);
                request.setText(nluText);
                String slotClock = slot.get("clock");
                String slotOP = slot.get("operation");
                String slotRepeat = slot.get("repeat");
                String slotOpenPage = slot.get("open_page");
                Alarm alarm = new Alarm();
                if(TextUtils.isEmpty(slotOP)){
                    slotOP = "edit";
                }
                alarm.setOpenPage(slotOpenPage);
                alarm.setClockCalculated(slotClock);
                alarm.setOperation(slotOP);
                alarm.setRepeat(slotRepeat);

                request.setAction(alarm);
                break;
            }
            // The chat reply comes from the slot key nlg_text, which is separate from the
            // top-level nlg text set just above.
            case 21: {
                request = new AudioResultRequest();
                request.setType((short) 3);
                request.setCommand(21);
                request.setText(nluText);
                String slotNluText = slot.get("nlg_text");
                Chat chat = new Chat();
                chat.setNlgText(slotNluText);

                request.setAction(chat);
                break;
            }
            // Environment reads only env_info_type.
            case 5: {
                request = new AudioResultRequest();
                request.setType((short) 3);
                request.setCommand(5);
                request.setText(nluText);
                String slotEnvInfoType = slot.get("env_info_type");
                Environment environment = new Environment();
                environment.setEnvInfoType(slotEnvInfoType);
                request.setAction(environment);
                break;
            }
            // Timer reads control, tool and time, all passed as strings.
            case 6: {
                request = new AudioResultRequest();
                request.setType((short) 3);
                request.setCommand(6);
                request.setText(nluText);
                String slotControl = slot.get("control");
                String slotTool = slot.get("tool");
                String slotTime = slot.get("time");
                Timer timer = new Timer();
                timer.setControl(slotControl);
                timer.setTool(slotTool);
                timer.setTime(slotTime);
                request.setAction(timer);
                break;
            }
            // Pay reads code_type and app_name.
            case 7: {
                request = new AudioResultRequest();
                request.setType((short) 3);
                request.setCommand(7);
                request.setText(nluText);
                String slotCodeType = slot.get("code_type");
                String slotAppName = slot.get("app_name");
                Pay pay = new Pay();
                pay.setCodeType(slotCodeType);
                pay.setAppName(slotAppName);
                request.setAction(pay);
                break;
            }
            // Dial reads operate_dial; the local name keeps the key's spelling.
            case 8: {
                request = new AudioResultRequest();
                request.setType((short) 3);
                request.setCommand(8);
                request.setText(nluText);
                String slotOpereateDial = slot.get("operate_dial");
                Dial dial = new Dial();
                dial.setOperateDial(slotOpereateDial);
                request.setAction(dial);
                break;
            }
            // ScreenLock reads screen_lock_time.
            case 9: {
                request = new AudioResultRequest();
                request.setType((short) 3);
                request.setCommand(9);
                request.setText(nluText);
                String screenLockTime = slot.get("screen_lock_time");
                ScreenLock screenLock = new ScreenLock();
                screenLock.setScreenLockTime(screenLockTime);
                request.setAction(screenLock);
                break;
            }
            // ScreenLight reads degree and value, so it can carry either a relative or an absolute
            // setting as the slot provides.
            case 10: {
                request = new AudioResultRequest();
                request.setType((short) 3);
                request.setCommand(10);
                request.setText(nluText);
                String slotDegree = slot.get("degree");
                String slotValue = slot.get("value");
                ScreenLight light = new ScreenLight();
                light.setDegree(slotDegree);
                light.setValue(slotValue);
                request.setAction(light);
                break;
            }
            // Switch reads operation and controller.
            case 11: {
                request = new AudioResultRequest();
                request.setType((short) 3);
                request.setCommand(11);
                request.setText(nluText);
                String slotOP = slot.get("operation");
                String slotController = slot.get("controller");
                Switch sw = new Switch();
                sw.setOperation(slotOP);
                sw.setController(slotController);
                request.setAction(sw);
                break;
            }
            // Hand reads the single key hand.
            case 12: {
                request = new AudioResultRequest();
                request.setType((short) 3);
                request.setCommand(12);
                request.setText(nluText);
                String slotHand = slot.get("hand");
                Hand hand = new Hand();
                hand.setHand(slotHand);
                request.setAction(hand);
                break;
            }
            // Commands 13, 14 and 15 differ only in their command number.
            case 13: {
                request = new AudioResultRequest();
                request.setType((short) 3);
                request.setCommand(13);
                request.setText(nluText);
                break;
            }
            case 14: {
                request = new AudioResultRequest();
                request.setType((short) 3);
                request.setCommand(14);
                request.setText(nluText);
                break;
            }
            case 15: {
                request = new AudioResultRequest();
                request.setType((short) 3);
                request.setCommand(15);
                request.setText(nluText);
                break;
            }
            // SportControl reads mode and controller.
            case 16: {
                request = new AudioResultRequest();
                request.setType((short) 3);
                request.setCommand(16);
                request.setText(nluText);
                String slotMode = slot.get("mode");
                String slotController = slot.get("controller");
                SportControl sportControl = new SportControl();
                sportControl.setMode(slotMode);
                sportControl.setController(slotController);
                request.setAction(sportControl);
                break;
            }
            // SportQuery reads type and mode.
            case 17: {
                request = new AudioResultRequest();
                request.setType((short) 3);
                request.setCommand(17);
                request.setText(nluText);
                String slotType = slot.get("type");
                String slotMode = slot.get("mode");
                SportQuery sportQuery = new SportQuery();
                sportQuery.setType(slotType);
                sportQuery.setMode(slotMode);
                request.setAction(sportQuery);
                break;
            }
            // HealthQuery and HealthCheck both read the key type but are sent under different
            // commands.
            case 18: {
                request = new AudioResultRequest();
                request.setType((short) 3);
                request.setCommand(18);
                request.setText(nluText);
                String slotType = slot.get("type");
                HealthQuery healthQuery = new HealthQuery();
                healthQuery.setType(slotType);
                request.setAction(healthQuery);
                break;
            }
            case 19: {
                request = new AudioResultRequest();
                request.setType((short) 3);
                request.setCommand(19);
                request.setText(nluText);
                String slotType = slot.get("type");
                HealthCheck healthCheck = new HealthCheck();
                healthCheck.setType(slotType);
                request.setAction(healthCheck);
                break;
            }
            // BaiKe reads content.
            case 20: {
                request = new AudioResultRequest();
                request.setType((short) 3);
                request.setCommand(20);
                request.setText(nluText);
                String slotContent = slot.get("content");
                BaiKe baiKe = new BaiKe();
                baiKe.setContent(slotContent);
                request.setAction(baiKe);
                break;
            }
            // MusicControl reads controller.
            case 22: {
                request = new AudioResultRequest();
                request.setType((short) 3);
                request.setCommand(22);
                request.setText(nluText);
                String slotController = slot.get("controller");
                MusicControl musicControl = new MusicControl();
                musicControl.setController(slotController);
                request.setAction(musicControl);
                break;
            }
            // MusicPlayModel reads the key mode.
            case 23: {
                request = new AudioResultRequest();
                request.setType((short) 3);
                request.setCommand(23);
                request.setText(nluText);
                String mode = slot.get("mode");
                MusicPlayModel musicPlayModel = new MusicPlayModel();
                musicPlayModel.setMode(mode);
                request.setAction(musicPlayModel);
                break;
            }
            // Singer and song are not stored directly. They go together into resolveFileId, and
            // MusicPlay decides what the action carries.
            case 24: {
                request = new AudioResultRequest();
                request.setType((short) 3);
                request.setCommand(24);
                request.setText(nluText);
                String singer = slot.get("singer");
                String song = slot.get("song");
                MusicPlay musicPlay = new MusicPlay();
                musicPlay.resolveFileId(singer, song);
                request.setAction(musicPlay);
                break;
            }
            // AppOpen reads app_name and passes it through setApp.
            case 1: {
                request = new AudioResultRequest();
                request.setType((short) 3);
                request.setCommand(1);
                request.setText(nluText);
                String slotApp = slot.get("app_name");
                AppOpen appOpen = new AppOpen();
                appOpen.setApp(slotApp);
                request.setAction(appOpen);
                break;
            }
            // A mapped id with no case here, such as 25, gives null just like an unknown action.
            default:
                request = null;
                break;
        }
        // Either a fully built request or null from the default case, never a partly filled
        // request.
        return request;
    }
}
