/*
 * Holds the parsed upload reply; filename, fileKey and picUrl are read from the inherited data
 * JSON string each time their getters run. Those getters store what they read in their fields. If
 * data is not a JSON object holding the key, they return the value last stored or set, or an empty
 * string.
 */
package cn.belvitra.agent.implement.upload;

import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.usage.CheckUtil;

import org.json.JSONObject;

public class UploadResponse extends BaseResponse {

    private static final long serialVersionUID = 8980788131517075814L;

    private String name;

    private String original;

    private Long size;

    private String type;

    private String message;

    /**
     * localType and localPath are public and never read from data; localPath starts as an empty
     * string, so it is null only if null is assigned.
     */
    public int localType;

    public String localPath = "";

    private String filename;

    private String fileKey;

    public String picUrl;

    /**
     * Parses data on each call. Example: with data {"picUrl":"a.jpg"} it returns a.jpg and stores
     * it, overriding any value set by setPicUrl. If data has no picUrl, getString throws, so an
     * earlier setPicUrl("b.jpg") still returns b.jpg, and with nothing set the result is an empty
     * string.
     */
    public String getPicUrl() {
        try {
            JSONObject jsonObject = new JSONObject(data);
            picUrl = jsonObject.getString("picUrl");

        } catch (Exception e) {
            return CheckUtil.isEmpty(picUrl) ? "" : picUrl;
        }
        return CheckUtil.isEmpty(picUrl) ? "" : picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getLocalType() {
        return localType;
    }

    public void setLocalType(int localType) {
        this.localType = localType;
    }

    public String getLocalPath() {
        return localPath;
    }

    /**
     * Text getters replace what CheckUtil.isEmpty reports as empty with an empty string; getSize
     * and getType return the raw field, which may be null.
     */
    public String getName() {
        return CheckUtil.isEmpty(name) ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOriginal() {
        return CheckUtil.isEmpty(original) ? "" : original;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    public Long getSize() {
        return size;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFilename() {
        try {
            JSONObject jsonObject = new JSONObject(data);
            filename = jsonObject.getString("filename");
        } catch (Exception e) {
            return CheckUtil.isEmpty(filename) ? "" : filename;
        }
        return CheckUtil.isEmpty(filename) ? "" : filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFileKey() {
        try {
            JSONObject jsonObject = new JSONObject(data);
            fileKey = jsonObject.getString("fileKey");
        } catch (Exception e) {
            return CheckUtil.isEmpty(fileKey) ? "" : fileKey;
        }
        return CheckUtil.isEmpty(fileKey) ? "" : fileKey;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public String getMessage() {
        return CheckUtil.isEmpty(message) ? "" : message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "UploadResponse [name=" + name + ", original=" + original + ", size=" + size
                + ", type=" + type + ", message=" + message + ", localType=" + localType
                + ", localPath=" + localPath + "]";
    }

}
