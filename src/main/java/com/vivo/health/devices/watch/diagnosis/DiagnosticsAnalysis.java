/*
 * Reads a diagnostics log in two passes over the file at the static logPath. readDeviceInfo fills
 * baseData by reflection from key:value lines between the device start and end markers.
 * parseExceptions then seeds one working DiaExceptionData from baseData and fills it from
 * bracketed tag lines, reporting it to the callback at each exception end marker. analyze runs the
 * passes in that order, which device fields need in order to reach the records. setCallback must
 * be called before analyze, or results are only logged.
 */
package com.vivo.health.devices.watch.diagnosis;

import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DiagnosticsAnalysis {
    private AnalysisCallback callback;
    private DiagnosticsBaseData baseData;
    /**
     * Static, so each constructor call replaces the path for every instance, including the logPath
     * later passed to callbacks of earlier instances; main uses this default.
     */
    public static String logPath = "D:/dia_test.log";

    public DiagnosticsAnalysis(String path){
        baseData = new DiagnosticsBaseData();
        logPath = path;
    }
    public void analyze(){
        readDeviceInfo();
        parseExceptions();
    }
    public void parseExceptions() {
        LogUtils.e("DiagnosisModule", logPath + ":parseException");
        File file = new File(logPath);
        BufferedReader reader = null;
        String tmpString = null;
        DiaExceptionData mExceptionData = new DiaExceptionData();
        // Copied once before the loop, so the device fields present at this moment are carried
        // into every record of this pass.
        mExceptionData.copyFrom(baseData);

        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            while ((tmpString = reader.readLine()) != null) {
                if (isExceptionTag(tmpString)) {
                    String tagValue = getTagValue(tmpString);
                    mExceptionData.stackTrace = tagValue;
                } else if (isRealTimeTag(tmpString)) {
                    String tagValue = getTagValue(tmpString);
                    mExceptionData.extra = tagValue;
                    // The time uses hyphens, not colons, as written in the log.
                    // If parsing fails, extra is still set but
                    // timestamp keeps its previous value.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss.SSS");
                    try {
                        Date date = formatter.parse(tagValue);
                        mExceptionData.timestamp = date.getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                } else if (isCallstackTag(tmpString)) {
                    // Only the first Callstack line of a block sets message while it is null;
                    // later Callstack lines in that block are ignored.
                    if(mExceptionData.message == null)
                        mExceptionData.message = getTagValue(tmpString);
                }else if(isExceptionEnd(tmpString)){
                    // Records are emitted only at an end marker, so a final block without one is
                    // never reported; the clone is taken before clearStrings so the working object
                    // can be reused for the next block.
                    notifyCallback((DiaExceptionData) mExceptionData.clone());
                    mExceptionData.clearStrings();
                }
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("parseException exception:" + tmpString);
            LogUtils.e("DiagnosisModule", "parseException exception:" + tmpString);
        } finally {
            Utils.close(reader);
        }

    }
    private void notifyCallback(DiaExceptionData exceptionData) {
        System.out.println("解析完成:" + exceptionData);
        LogUtils.d("DiagnosisModule", "解析完成:" + exceptionData);
        // With no callback set, records only reach the logs and standard output.
        if(callback != null){
            callback.onAnalysisCallback(exceptionData, logPath);
        }
    }
    public void setCallback(AnalysisCallback callback) {
        this.callback = callback;
    }
    private boolean isCallstackTag(String tmpString) {
       return (getTag(tmpString) == DiaTagEnum.Callstack);
    }

    private boolean isRealTimeTag(String tmpString) {
        return (getTag(tmpString) == DiaTagEnum.REAL_TIME);
    }
    private boolean isExceptionEnd(String tmpString){
       return tmpString.contains("[exception_inf_end]");
    }

    /**
     * Strips every bracket and returns all the text after the first colon:
     * "[Callstack:foo]" gives "foo". With no colon, segment[1] throws and ""
     * is returned.
     */
    private String getTagValue(String tmpString) {
        if(tmpString == null){
            return "";
        }
        try {
            tmpString = tmpString.replace("[", "").replace("]","");
            String[] segment = tmpString.split("\\:", 2);
            if(segment == null || segment.length == 0){
               return "";
            }
            String key = segment[0];
            return segment[1];
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("DiagnosisModule", "getTagValue exception:" + tmpString);
        }

        return "";
    }

    public boolean isExceptionTag(String tmpString) {
      return (getTag(tmpString) == DiaTagEnum.exception);
    }

    public DiaTagEnum getTag(String tmpString) {
        if(tmpString == null){
            return DiaTagEnum.NULL;
        }
        // Only lines that both start with [ and end with ] are tags. The key keeps its bracket, as
        // in [Callstack for [Callstack:x], which contains() tolerates. exception is tested first,
        // so a key containing both words counts as exception. [exception_inf_end] has no colon, so
        // it yields NULL here and falls through to isExceptionEnd.
        if(tmpString.startsWith("[") && tmpString.endsWith("]")){
            try {
                String[] mSegment = tmpString.split("\\:");
                if(mSegment == null || mSegment.length < 2){
                  return DiaTagEnum.NULL;
                }else{
                    String key = mSegment[0];
                    if(key.contains("exception"))
                      return DiaTagEnum.exception;
                    else if(key.contains("Callstack"))
                      return DiaTagEnum.Callstack;
                    else if(key.contains("Real time"))
                      return DiaTagEnum.REAL_TIME;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A bracketed line with a colon but no known key returns null rather than NULL;
            // callers compare with ==, so it matches no tag.
            return null;
        }else{
          return DiaTagEnum.NULL;
        }
    }

    public void readDeviceInfo() {
        LogUtils.e("DiagnosisModule", logPath + ":readDeviceInfo");
        File file = new File(logPath);
        StringBuilder result = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));//构造一个BufferedReader类来读取文件
            String s = null;
            boolean isBaseStart = false;
            while ((s = reader.readLine()) != null) {
                if(!isBaseStart){
                    // Exact match: lines before the start marker are skipped, and if it never
                    // appears nothing is applied.
                    if(s.equals("[device_inf]")){
                        isBaseStart = true;
                    }
                }else if(isBaseStart){
                   applyDeviceField(s);
                }
                // Checked after applyDeviceField, so the end marker itself is passed there and
                // ignored for lacking a colon; without an end marker every line to end of file is
                // applied.
                if(s.equals("[device_info_end]")){
                    break;
                }
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * "key:value" sets the String field named key on baseData, the value being all the text after
     * the first colon. Unknown keys, non-String fields and lines without a colon are silently
     * ignored.
     */
    private void applyDeviceField(String mString){
        try{
            String[] filed = mString.split("\\:", 2);
            String key = filed[0];
            String value = filed[1];
            // The key must exactly name a field declared on baseData's runtime class, case
            // included; getDeclaredField does not find inherited fields. The value is not trimmed,
            // so key: X stores X with a leading space.
            Field mField = baseData.getClass().getDeclaredField(key);
            mField.setAccessible(true);
            mField.set(baseData,value);
        }catch (Exception e){
        }
    }
    public static void main(String[] args) {
        // Runs both passes on a new thread with the static default path and no callback, so
        // results only go to the logs and standard output.
        Thread mDiaTread = new Thread(new Runnable() {
            @Override
            public void run() {
                DiagnosticsAnalysis diagnosticsUtils = new DiagnosticsAnalysis(logPath);
                diagnosticsUtils.readDeviceInfo();
                diagnosticsUtils.parseExceptions();
            }
        });
        mDiaTread.start();
    }

  /**
   * Called once per end marker, on the thread running parseExceptions, with the static logPath.
   */
  public interface AnalysisCallback{
      void onAnalysisCallback(DiaExceptionData exceptionData,String logPath);
  }


}
