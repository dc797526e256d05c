/*
 * Holds a list of tags with start and end IotParserPos ranges. These are plain fields with getters
 * and setters and no defaults, so all three are null until set.
 */
package com.vivo.pay.base.blebiz.bean;

import java.util.List;

public class IotDetailParserBean {
    private List<String> tags;
    private IotParserPos start;
    private IotParserPos end;

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public IotParserPos getStart() {
        return start;
    }

    public void setStart(IotParserPos start) {
        this.start = start;
    }

    public IotParserPos getEnd() {
        return end;
    }

    public void setEnd(IotParserPos end) {
        this.end = end;
    }
}
