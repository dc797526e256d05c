/*
 * Runs a batch of APDU commands against the secure element through a local OMA channel and writes
 * each response back into the Command objects it was given. transmit hands the Content to
 * executeCommands, which walks the commands in order through transmitApdu, where select commands
 * open the channel and all others are sent as raw hex. A command fails on an empty response, on a
 * checker regex mismatch, or, when it has no checker, on a failed status check. The first failure
 * stops the batch and marks the Content as not succeeded.
 */
package com.vivo.pay.base.secard.handler;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.secard.bean.Command;
import com.vivo.pay.base.secard.bean.Content;
import com.vivo.pay.base.secard.bean.SeResult;
import com.vivo.pay.base.secard.channel.IApduChannel;
import com.vivo.pay.base.secard.channel.OMAChannelP;
import com.vivo.pay.base.secard.exception.SeCardException;
import com.vivo.pay.base.secard.util.ApduUtil;
import com.vivo.pay.base.secard.util.LogUtil;

import java.util.regex.Pattern;

/**
 * Description: 通过本地OMA通道执行APDU
 */
public class LocalApduHandler implements IApduHandler{
    private Context context = null;

    private IApduChannel channel= null;

    public LocalApduHandler(Context context) {
        this.context = context;
        // Below Android P no channel is created, so transmit throws UnsupportedOperationException
        // and close only logs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            channel = new OMAChannelP(context);
        }
    }

    @Override
    public void setMode(int mode) {

    }

    /**
     * The SeResult built by executeCommands is discarded; callers read the outcome from the
     * Content's succeed flag and from each command's result.
     */
    @Override
    public Content transmit(Content content) throws SeCardException {
        //MockCard执行
        executeCommands(content);
        //返回
        return content;
    }

    @Override
    public void close() {
        LogUtil.log("ApduHandler closeChannel Begin");
        IApduChannel channel = getChannel(null);
        if(channel == null){
            LogUtil.loge("ApduHandler", "closeChannel but channel is null");
            return;
        }
        channel.closeChannel();
    }


/**
  * 统一出口，所有命令都走这里
  *
  * @param channel 执行命令的通道
  * @param apdu 命令
  * @param isFinished 是否是最后一条指令，open 时有用
  * @return 失败返回空字符串，成功返回正常数据
  */
private String transmitApdu(IApduChannel channel, String apdu, boolean isFinished) throws SeCardException {

        if (TextUtils.isEmpty(apdu)) {
        throw new SeCardException(410000,"internalTransmit empty apdu");
        }

        // Upper-casing first lets a lower-case select such as "00a40400..." reach the openChannel
        // branch.
        apdu = apdu.toUpperCase();
        if (apdu.startsWith("00A40400")) {

        // Drops the eight-digit select header and the two-digit length byte, e.g.
        // "00A4040004AABBCCDD" opens the channel with "AABBCCDD".
        return channel.openChannel(apdu.substring("00A40400".length() + 2), isFinished);

        } else {

        try {
        //发送命令
        LogUtil.log("apdu req:" + apdu);
        String rspApdu = channel.transmitApdu(apdu);
        LogUtil.log("apdu rsp:" + rspApdu);
        // A null response becomes an empty string, which executeCommands treats as failure 400902.
        return rspApdu != null ? rspApdu.toUpperCase() : "";

        } catch (Exception e) {
        //异常时， APDU 执行置为空
        LogUtil.log("ApduHandler", "transimit IoException:" + e);
        //logger
        Logger.e("ApduHandler", "Exception:" + e.getMessage());
        // Channel exceptions are absorbed here rather than thrown, so they surface only as the
        // same empty-response failure.
        return "";
        }
        }
        }




    /**
     * 执行卡内命令
     *
     */
    private SeResult<Content> executeCommands(Content content) throws SeCardException {
        IApduChannel apduChannel = getChannel(content);
        if (apduChannel == null) {
            throw new UnsupportedOperationException("apduChannel is null");
        }

        SeResult<Content> fSeResult = new SeResult<>();
        // The channel check runs first, so without a channel even empty content throws instead of
        // returning 499999.
        if(content==null||content.isEmpty()){
            return SeResult.err(499999);
        }
        fSeResult.setData(content);
        fSeResult.setCode(0);
        fSeResult.setMessage("success");
        for (Command command : content.getCommands()) {
            try {
                // Every command in a batch is sent with the same isFinished flag taken from the
                // Content.
                String rspApdu = transmitApdu(apduChannel, command.getCommand(),content.isFinished());

                command.setResult(rspApdu);

                if(!TextUtils.isEmpty(rspApdu)){
                    String checker = command.getChecker();
                    if(!TextUtils.isEmpty(checker)){
                        //如果checker存在，则以checker结果为准
                        if(!Pattern.matches(checker,rspApdu)){
                            fSeResult.setCode(400902);
                            fSeResult.setMessage("异常错误");
                            content.setSucceed(false);
                            LogUtil.loge("ApduHandler","checker not match");
                            //checker执行失败了
                            break;
                        }
                    }else{
                        // The command string "FFFFFFFFFF" skips the status check and passes with
                        // any non-empty response.
                        if(!"FFFFFFFFFF".equals(command.getCommand())&&!ApduUtil.execSuc(rspApdu)){
                            fSeResult.setCode(400902);
                            fSeResult.setMessage("异常错误");
                            content.setSucceed(false);
                            LogUtil.loge("ApduHandler","checker is null and fail");
                            //checker为空，以 9000 为准
                            break;
                        }
                    }
                }else{
                    fSeResult.setCode(400902);
                    fSeResult.setMessage("异常错误");
                    content.setSucceed(false);
                    LogUtil.loge("ApduHandler","rspApdu null");
                    //如果rspApdu为空 break
                    break;
                }
                // Set after each command that passes, so the flag stays true only if no later
                // command breaks the loop.
                content.setSucceed(true);
            } catch (SeCardException e) {
                // The exception is rethrown unchanged, so the code recorded here only decides
                // whether the channel is released.
                if(e.getResultCode()==0){
                    fSeResult.setCode(400902);
                }else{
                    fSeResult.setCode(e.getResultCode());
                }
                fSeResult.setMessage(e.getMessage());
                //logger
                Logger.e("ApduHandler","Exception:"+e.getMessage());
                // Codes 400903 and 400925 close the channel before the exception propagates.
                if(fSeResult.getCode()==400903||fSeResult.getCode()==400925){
                    release();
                    LogUtil.loge("ApduHandler"," because basic channel in use or service not connected,shutdown seservice ");
                }
                throw e;
            }
            LogUtil.log("apdu execute ok");
        }
        if(fSeResult.getCode()==400903){
            release();
            LogUtil.loge("ApduHandler"," because basic channel in use,shutdown seservice ");
        }


        if(fSeResult.getCode()==400925){
            release();
            LogUtil.loge("ApduHandler"," because service not connected to system,shutdown seservice ");
        }

        LogUtil.log("return seResult");
        return fSeResult;
    }


    /**
     * Closes the channel exactly as close does; a null channel only logs.
     */
    public void release() {
        LogUtil.log("ApduHandler release Begin");
        IApduChannel channel = getChannel(null);
        if(channel == null){
            LogUtil.loge("ApduHandler", "release but channel is null");
            return;
        }
        channel.closeChannel();
    }

    /**
     * The content argument is ignored; every caller gets the one channel made in the constructor.
     */
    private IApduChannel getChannel(Content content) {
        return channel;
    }

}
