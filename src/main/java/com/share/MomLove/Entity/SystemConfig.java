/*
 * Holds configuration values in the ORM table Config: a chat interval, separate intervals for
 * mothers and doctors, a server time string and an image server string. The private id is the
 * auto-increment key, so the database assigns it and both constructors leave it at 0.
 */
package com.share.MomLove.Entity;

import com.dv.orm.db.annotation.Column;
import com.dv.orm.db.annotation.PrimaryKey;
import com.dv.orm.db.annotation.Table;

/**
 * 系统配置
 */
@Table("Config")
public class SystemConfig {
    /**
     * The class has no getter or setter for this generated key, so only toString shows it.
     */
    @PrimaryKey(PrimaryKey.AssignType.AUTO_INCREMENT)
    @Column("id")
    private long id;
    
    public int ChatInterval;
    public int IntervalForMother;
    public int IntervalForDoctor;
    public String ServerTime;
    public String ImageServer;

    public SystemConfig() {
    }

    /**
     * Sets everything except id, which stays 0 until the ORM fills it.
     */
    public SystemConfig(int chatInterval, int intervalForMother, int intervalForDoctor, String serverTime, String imageServer) {
        ChatInterval = chatInterval;
        IntervalForMother = intervalForMother;
        IntervalForDoctor = intervalForDoctor;
        ServerTime = serverTime;
        ImageServer = imageServer;
    }

    @Override
    public String toString() {
        return "SystemConfig{" +
                "id=" + id +
                ", ChatInterval=" + ChatInterval +
                ", IntervalForMother=" + IntervalForMother +
                ", IntervalForDoctor=" + IntervalForDoctor +
                ", ServerTime='" + ServerTime + '\'' +
                ", ImageServer='" + ImageServer + '\'' +
                '}';
    }
}
