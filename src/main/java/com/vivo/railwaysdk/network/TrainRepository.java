/*
 * Gives the rest of the SDK static entry points for the four server requests. Each forwards
 * unchanged to TrainRemoteSource, so the calls block, must run off the main thread, and return
 * null on failure, or false for the unbind notification.
 */
package com.vivo.railwaysdk.network;

import com.vivo.railwaysdk.network.dto.UserBindStateDto;
import com.vivo.railwaysdk.network.request_body.DecryptOpenIdBody;
import com.vivo.railwaysdk.network.request_body.EncryptOpenIdBody;
import com.vivo.railwaysdk.network.request_body.NotifyServer12306StateBody;
import com.vivo.railwaysdk.network.request_body.UserBindStateBody;

public class TrainRepository {

        public static String decryptOpenId(DecryptOpenIdBody body){
            return TrainRemoteSource.decryptOpenId(body);
        }


        public static String encryptOpenId(EncryptOpenIdBody body){
            return TrainRemoteSource.encryptOpenId(body);
        }


        public static Boolean notifyVivoServer12306State(NotifyServer12306StateBody body) {
            return TrainRemoteSource.notifyVivoServer12306State(body);
        }

        public static UserBindStateDto queryUserBindState(UserBindStateBody body) {
            return TrainRemoteSource.queryUserBindState(body);
        }

    }
