/*
 * Picks which device identifier to use for an app: getSingleIdentifier walks the candidate flags
 * in order and keeps the first one isIdentifierValid accepts. A flag is accepted only if
 * Identifier enables it for the app and the subclass's getIdentifierByFlag gives a non-empty
 * value.
 */
package com.vivo.analytics.core.params.identifier;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.vivo.analytics.KeepAnnotation;
import com.vivo.analytics.config.Identifier;

@KeepAnnotation
public abstract class ExternalIdentifier {
    /**
     * 选择identifier
     * @param appIdInt appId
     * @param identifiers identifier列表
     * @return 第一个有效的identifier，没有则返回0
     */
    public final int getSingleIdentifier(int appIdInt, @NonNull int[] identifiers) {
        // Array order is priority. For {2, 4} where only 4 is valid, 4 is returned, and an empty
        // array gives 0.
        for (int index = 0; index < identifiers.length; index++) {
            int identifier = identifiers[index];
            if (isIdentifierValid(appIdInt, identifier)) {
                return identifier;
            }
        }
        return 0;
    }

    public final boolean isIdentifierValid(int appIdInt, int identifier) {
        return Identifier.isIdentifiersEnable(appIdInt, identifier)
                && !TextUtils.isEmpty(getIdentifierByFlag(identifier));
    }

    /**
     * 根据identifier获取对应的标识
     * @param identifier identifier标志
     * @return 对应的标识
     */
    public abstract String getIdentifierByFlag(int identifier);

}
