/*
 * Holds helpers for measurement readings. buildUnit and buildValue turn a unit code and a
 * micrometre reading into a label and display text. getAllValue writes summary statistics of a
 * reading list into a SyncDataBean, and the part lookups delegate to the shared PartRegistry.
 */
package com.renrenia.sdk.util;

import com.renrenia.sdk.ble.PartRegistry;
import com.renrenia.sdk.bean.SdkPart;
import com.renrenia.sdk.bean.SyncDataBean;

import java.util.Collections;
import java.util.List;

/**
 * 解析工具类
 */
public class ParserUtils {
    public static String buildUnit(int unitValues) {
        String unit;
        // Codes 1, 2 and 3 give mm, mil and inch; any other code falls back to μm, matching
        // buildValue's last branch.
        if (unitValues == 1) {
            unit = "mm";
        } else if (unitValues == 2) {
            unit = "mil";
        } else if (unitValues == 3) {
            unit = "inch";
        } else {
            unit = "μm";
        }
        return unit;
    }

    public static String buildValue(float value, int unitValues) {
        String valueStr;
        // Each branch converts from micrometres, and its threshold picks more decimals for small
        // results. For example, 50 with code 1 gives 0.05 mm, which is below 0.1, so df_0_0000 is
        // used. 2540 with code 2 gives 100 mil, so df_0_0 is used.
        if (unitValues == 1) {//毫米显示
            float mmValue = value / 1000;
            if (mmValue < 0.1f) {
                valueStr = DecimalUtil.df_0_0000().format(mmValue);
            } else {
                valueStr = DecimalUtil.df_0_000().format(mmValue);
            }
        } else if (unitValues == 2) {//密耳显示
            float milValue = value / 25.4f;
            if (milValue < 10) {
                valueStr = DecimalUtil.df_0_00().format(milValue);
            } else {
                valueStr = DecimalUtil.df_0_0().format(milValue);
            }
        } else if (unitValues == 3) {//英寸显示
            float inchValue = value / 25400f;
            if (inchValue < 0.01f) {
                valueStr = DecimalUtil.df_0_00000().format(inchValue);
            } else {
                valueStr = DecimalUtil.df_0_0000().format(inchValue);
            }
        } else {//微米显示
            if (value < 100) {
                valueStr = DecimalUtil.df_0_0().format(value);
            } else {
                valueStr = DecimalUtil.df_0.format(value);
            }
        }
        return valueStr;
    }

    /**
     * 计算集合中的最大、最小值，平均值、标准差、标准变异率
     *
     * @param valuesList     值
     * @param dataBean       结果
     */
    public static void getAllValue(List<Float> valuesList, SyncDataBean dataBean) {
        // Null or empty input zeroes every statistic instead of leaving old values; dataBean must
        // be non-null.
        if (valuesList == null || valuesList.size() == 0) {
            dataBean.setAllAverage(0f);
            dataBean.setAllMin(0f);
            dataBean.setAllMax(0f);
            dataBean.setAllStDev(0f);
            dataBean.setAllCV(0f);
            return;
        }

        // 最大值、最小值
        float max = Collections.max(valuesList);
        float min = Collections.min(valuesList);

        // 平均值
        float sum = 0;
        for (Float value : valuesList) {
            sum += value;
        }
        float average = sum / valuesList.size();

        // 标准差
        float variance = 0;
        for (float value : valuesList) {
            variance += (value - average) * (value - average);
        }
        // Population deviation, dividing by n: for 2 and 4 the mean is 3, squared deviations sum
        // to 2, and 2 / 2 = 1, so stDev is 1.
        float stDev = (float) Math.sqrt(variance / valuesList.size());

        // 标准变异率
        float CV;
        // CV is a percentage of the mean, so a zero mean maps to 0 instead of dividing; with mean
        // 3 and stDev 1 it is 33.3.
        if (average == 0) {
            CV = 0;
        } else {
            CV = (stDev / average) * 100.0f;
        }

        dataBean.setAllAverage(average);
        dataBean.setAllStDev(stDev);
        dataBean.setAllCV(CV);
        dataBean.setAllMin(min);
        dataBean.setAllMax(max);
    }

    /**
     * 根据部件编码获取部件
     *
     * @param name 部件编码
     * @return 部件
     */
    public static SdkPart getPartByCode(String name) {
        return PartRegistry.getInstance().findPartByCode(name);
    }

    /**
     * 根据部件id获取部件
     *
     * @param id 部件id
     * @return 部件
     */
    public static SdkPart getPartById(byte id) {
        return PartRegistry.getInstance().findPartById(id);
    }
}
