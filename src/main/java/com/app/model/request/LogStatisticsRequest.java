/*
 * Posted to /log/statistics by sendLogStatistics without a callback, so replies are discarded.
 */
package com.app.model.request;

/** 统计上报 */
public class LogStatisticsRequest {
    private final int type;

    public LogStatisticsRequest(int type) {
        this.type = type;
    }
}
