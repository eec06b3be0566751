/*
 * Posted by RequestManager to /msg/batchSayHello as JSON with type, userIds and distances. The
 * lists are kept by reference, so edits made before sending appear in the body.
 */
package com.app.model.request;

import java.util.ArrayList;

/** 一键打招呼，distances 与 userIds 一一对应 */
public class BatchSayHelloRequest {
    private final int type;
    private final ArrayList<String> userIds;
    private final ArrayList<String> distances;

    public BatchSayHelloRequest(int type, ArrayList<String> userIds, ArrayList<String> distances) {
        this.type = type;
        this.userIds = userIds;
        this.distances = distances;
    }
}
