/*
 * Generic envelope for ECG API replies that Gson fills through the serialized field names;
 * isSuccess is true only when code is 0, which also holds when the reply omits code.
 */
package com.vivo.health.physical.business.healthecg.net

import com.google.gson.annotations.SerializedName

class BaseResponse<T>{
    @SerializedName("data")
    private var data:T? = null

    @SerializedName("code")
    private var code:Int = 0

    @SerializedName("msg")
    private var msg:String? = null

    fun isSuccess():Boolean{
        //根据code值来判断
        return code == 0
    }

    fun getCode():Int{
        return code
    }

    fun getData():T?{
        return data
    }

    override fun toString(): String {
        return "BaseResponse(data=$data, code=$code, success=${isSuccess()}, msg=$msg)"
    }


}
