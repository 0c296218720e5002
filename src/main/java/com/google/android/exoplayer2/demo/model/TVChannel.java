/*
 * Holds one channel as mapped from JSON, plus a program guide that calling code fills in after
 * parsing. setFullEPG inserts date title entries into the guide.
 * getCurrentlyPlayingShowEPGPosition and getEPGBeforeInvalid then find the current show while
 * stepping over those titles, which carry EPGV2.INVALID_ID. getCurrentlyPlayingChannelAndShow
 * builds the display text from that position.
 */
package com.google.android.exoplayer2.demo.model;

import com.google.android.exoplayer2.demo.util.TimeFormatter;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TVChannel {
    @SerializedName(value = "id")
    @Expose
    private Integer id;
    @SerializedName(value = "name")
    @Expose
    private String name;
    @SerializedName(value = "number")
    @Expose
    private Integer number;
    @SerializedName(value = "censored")
    @Expose
    private Integer censored;
    @SerializedName(value = "genre_id")
    @Expose
    private String genreId;
    @SerializedName(value = "logo")
    @Expose
    private String logo;
    @SerializedName(value = "pvr")
    @Expose
    private Integer pvr;
    @SerializedName(value = "url")
    @Expose
    private String url;
    /**
     * TVChannels counts only the value 1 as a favorite; null or any other value is not a favorite.
     */
    @Expose
    @SerializedName("favorite")
    private Integer favorite;

    @SerializedName(value = "archive")
    @Expose
    private Integer archive;

    @SerializedName(value = "archive_range")
    @Expose
    private Integer archiveRange;

    @SerializedName(value = "monitoring_status")
    @Expose
    private Integer monitoringStatus;

    // create outside
    private String currentlyPlayingShow;
    /**
     * Holds program entries mixed with date title entries; the lookups below treat any entry whose
     * id equals EPGV2.INVALID_ID as a title and skip it.
     */
    private List<EPGV2> fullEPG;

    public Integer getArchive() {
        return archive;
    }

    public void setArchive(Integer archive) {
        this.archive = archive;
    }

    public Integer getArchiveRange() {
        return archiveRange;
    }

    public void setArchiveRange(Integer archiveRange) {
        this.archiveRange = archiveRange;
    }

    public Integer getMonitoringStatus() {
        return monitoringStatus;
    }

    public void setMonitoringStatus(Integer monitoringStatus) {
        this.monitoringStatus = monitoringStatus;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public Integer getCensored() {
        return censored;
    }

    public void setCensored(Integer censored) {
        this.censored = censored;
    }

    public String getGenreId() {
        return genreId;
    }

    public void setGenreId(String genreId) {
        this.genreId = genreId;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public Integer getPvr() {
        return pvr;
    }

    public void setPvr(Integer pvr) {
        this.pvr = pvr;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCurrentlyPlayingShow() {
        return currentlyPlayingShow;
    }

    public void setCurrentlyPlayingShow(String currentlyPlayingShow) {
        this.currentlyPlayingShow = currentlyPlayingShow;
    }

    public List<EPGV2> getFullEPG() {
        return fullEPG;
    }

    /**
     * The caller's list is changed in place and kept, not copied. size() is read again on each
     * pass because the insertions make the list grow.
     */
    public void setFullEPG(List<EPGV2> fullEPG) {
        // insert a date title entry at the start and wherever the date changes between entries
        for (int i = 0; i < fullEPG.size(); i++) {
            if (i == 0) {
                fullEPG.add(i, EPGV2.getNewEPGDateForTitle(TimeFormatter.getDateString(fullEPG.get(i).getStart())));
            } else {
                try {
                    // A title goes before entry i+1 whenever its start converts to fewer millis
                    // than entry i's. Example: [A,B,C] with B earlier than A becomes [T,A,B,C] at
                    // i=0, then [T,A,T,B,C] at i=1, and i++ skips the new title. At the last
                    // entry, i+1 is past the end, and the IndexOutOfBoundsException goes to the
                    // catch.
                    if (TimeFormatter.toMillis(fullEPG.get(i).getStart()) > TimeFormatter.toMillis(fullEPG.get(i + 1).getStart())) {
                        fullEPG.add(i + 1, EPGV2.getNewEPGDateForTitle(TimeFormatter.getDateString(fullEPG.get(i + 1).getStart())));
                        i++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        this.fullEPG = fullEPG;
    }

    public boolean haveValidEPGToShow() {
        return getFullEPG() != null && !getFullEPG().isEmpty();
    }

    /**
     * Gives text such as "News: Headlines". When fullEPG is null or empty, the lookup throws and
     * the catch returns the channel name alone.
     */
    public String getCurrentlyPlayingChannelAndShow() {
        String currentlyPlaying = getName();

        try {
            currentlyPlaying = currentlyPlaying + ": " + fullEPG.get(getCurrentlyPlayingShowEPGPosition()).getName();
        } catch (Exception e) {
            // no show available, fall back to the channel name only
        }

        return currentlyPlaying;
    }

    /**
     * Finds the first non-title entry that starts strictly after now, then returns the program
     * entry before it. Example: with [T, A 10:00, B 11:00, T, C 12:00] at 11:30, C is found at
     * index 4, index 3 is a title, so 2 (B) is returned. If no entry starts later than now, 0 is
     * returned, and that entry may be a title.
     */
    public int getCurrentlyPlayingShowEPGPosition() {
        int currentlyPlaying = 0;

        long localTime = TimeFormatter.getCurrentTime();

        for (int i = 0; i < fullEPG.size(); i++) {
            if (!fullEPG.get(i).getId().equals(EPGV2.INVALID_ID)) {
                if (fullEPG.get(i).getStart() > localTime) {
                    currentlyPlaying = getEPGBeforeInvalid(i);
                    break;
                }
            }
        }

        return currentlyPlaying;
    }

    // finds the nearest preceding entry that is not a date title (id "-1")
    private int getEPGBeforeInvalid(int i) {
        if (i == 0) {
            return 0;
        } else {
            if (fullEPG.get(i - 1).getId().equals(EPGV2.INVALID_ID)) {
                return getEPGBeforeInvalid(i - 1);
            } else {
                return i - 1;
            }
        }
    }

    /**
     * Compares the lowercased genreId with "radio", so any letter case matches; a null genreId
     * throws NullPointerException.
     */
    public boolean isRadioStation() {
        return genreId.toLowerCase().equals("radio");
    }

    public Integer getFavorite() {
        return favorite;
    }

    public void setFavorite(Integer favorite) {
        this.favorite = favorite;
    }
}
