/*
 * Records one step-count report for a device and converts it to and from org.json objects, using
 * the short keys din, wSteps, rSteps, reportTime and duration. The JSON constructor and both
 * writers share these keys, so renaming one breaks round trips. Exceptions are swallowed, which
 * leaves the defaults in place.
 */
package com.tencent.device.qfind;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeviceStepsInfo implements Serializable {
    public long din = 0;
    public int walkingSteps = 0;   // 步数
    public int runningSteps = 0;
    public long reportTime = 0;  // 上报时间
    public int duration = 0;

    public DeviceStepsInfo() {
        din = 0;
        walkingSteps = 0;
        runningSteps = 0;
        // Stamps the current time in milliseconds, whereas the JSON constructor uses 0 when
        // reportTime is absent.
        reportTime = System.currentTimeMillis();
        duration = 0;
    }

    public DeviceStepsInfo(JSONObject json) {
        try {
            this.din = json.optLong("din", 0);
            this.walkingSteps = json.optInt("wSteps", 0);
            this.runningSteps = json.optInt("rSteps", 0);
            this.reportTime = json.optLong("reportTime", 0);
            this.duration = json.optInt("duration", 0);
        }catch (Exception e){

        }
    }

    /**
     * Appends one object to the caller's array instead of returning it, so several reports can be
     * collected into a single array.
     */
    public void toJSONArray(JSONArray jsonArray) {
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.putOpt("din", this.din);
            jsonObject.putOpt("wSteps", this.walkingSteps);
            jsonObject.putOpt("rSteps", this.runningSteps);
            jsonObject.putOpt("reportTime", this.reportTime);
            jsonObject.putOpt("duration", this.duration);
            jsonArray.put(jsonObject);
        }catch (Exception e){

        }
    }

    public String toJSONStr(){
        // Stays empty if building the object throws.
        String jsonStr = "";
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.putOpt("din", this.din);
            jsonObject.putOpt("wSteps", this.walkingSteps);
            jsonObject.putOpt("rSteps", this.runningSteps);
            jsonObject.putOpt("reportTime", this.reportTime);
            jsonObject.putOpt("duration", this.duration);
            jsonStr = jsonObject.toString();
        }catch (Exception e){

        }
        return jsonStr;
    }
}
