/*
 * Holds the details of one ring tone as text: ids, name, path, bitrate, file size, checksum,
 * duration, suffix and a mername value. Every field except localPath is set once in the
 * constructor and can only be read afterwards. Numeric values such as size and duration stay
 * strings, so a caller must parse them. RingToneTuijianAdapter reads only the name when it binds a
 * row.
 */
package com.example.dahong.RingTone;

public class RingToneModel {

    /**
     * suffix comes before mername in the parameter list, unlike the field order below, so callers
     * must pass the arguments in this order.
     */
    public RingToneModel(String cid, String catid, String name, String merid,String path,String bitrate,String filesize,String filemd5,String duration,String suffix,String mername)
    {
        this.cid = cid;
        this.catid = catid;
        this.name = name;
        this.merid = merid;
        this.path = path;
        this.bitrate = bitrate;
        this.filesize = filesize;
        this.filemd5 = filemd5;
        this.duration = duration;
        this.mername = mername;
        this.suffix = suffix;
    }


    private String cid;
    private String catid;
    private String name;
    private String merid;
    private String path;
    private String bitrate;
    private String filesize;
    private String filemd5;
    private String duration;
    private String mername;
    private String suffix;
    /**
     * Stays null until setLocalPath is called, since the constructor does not set it.
     */
    private String localPath;


    public String getCid() {
        return cid;
    }

    public String getCatid() {
        return catid;
    }

    public String getName() {
        return name;
    }

    public String getMerid() {
        return merid;
    }

    public String getPath() {
        return path;
    }

    public String getBitrate() {
        return bitrate;
    }

    public String getFilesize() {
        return filesize;
    }

    public String getFilemd5() {
        return filemd5;
    }

    public String getDuration() {
        return duration;
    }

    public String getMername() {
        return mername;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getLocalPath() {
        return localPath;
    }
}
