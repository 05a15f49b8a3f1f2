/*
 * Mutable holder for one task's status: file name, owner, region, kind, state, version and URL,
 * all plain strings. Each field is set on its own through a setter or directly. An instance is
 * passed with a TaskInfo to TaskCallback.onTaskUpdate.
 */
package app.tasks.model;

import StringHelper.text.codec.StringCodec;
import StringHelper.text.codec.StringUtil;

public class TaskStatus
{
    public String fileName;
    public String owner;
    public String region;
    public String kind;
    public String state;
    public String version;
    public String url;

    /**
     * Every field starts as null until a setter or direct assignment fills it. String
     * concatenation in toString prints any unset field as the text null.
     */
    public TaskStatus() {

    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getKind() {
        return kind;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public String getVersion() {
        return version;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getState() {
        return state;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getRegion() {
        return region;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The output lists the fields in the order region, url, state, kind, owner, version, fileName,
     * each after its label. Every value except region is closed by a single quote, and the last
     * one ends with "'}".
     */
    @Override
    public String toString() {
        // Field labels are kept encoded and decoded at runtime
        return StringUtil.decode(new byte[]{}, 206)
                + region + "'" + StringUtil.decode(new byte[]{}, 195) + url + "'"
                + StringCodec.decode(new byte[]{}, 102) + state + "'"
                + StringUtil.decode(new byte[]{}, 147) + kind + "'"
                + StringCodec.decode(new byte[]{}, 123) + owner + "'"
                + StringUtil.decode(new byte[]{}, 17) + version + "'"
                + StringUtil.decode(new byte[]{}, 129) + fileName + "'}";
    }
}
