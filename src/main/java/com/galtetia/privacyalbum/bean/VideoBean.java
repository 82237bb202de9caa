package com.galtetia.privacyalbum.bean;

import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

import java.util.List;

/**
 * A video album: its title, its folder path and the paths of the videos moved into it.
 */
@Entity
public class VideoBean {
    @Id(autoincrement = true)
    private Long id;
    private String title;
    private String filename;
    @Convert(converter = StringListConverter.class, columnType = String.class)
    private List<String> video;

    @Generated
    public VideoBean(Long id, String title, String filename, List<String> video) {
        this.id = id;
        this.title = title;
        this.filename = filename;
        this.video = video;
    }

    @Generated
    public VideoBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFilename() {
        return this.filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public List<String> getVideo() {
        return this.video;
    }

    public void setVideo(List<String> video) {
        this.video = video;
    }
}
