package entities;

/**
 * Row of table the UserRecentWatchListEntityDao maps: a watched item (target path is the key) with its show, user,
 * watch data, insert time and section name.
 */
public class UserRecentWatchListEntity {

    /**
     * This is the row key, so two rows with the same target path are the same entry.
     */
    private String targetPath;
    private Long showId;
    private String userId;
    private String userWatchData;
    /**
     * Boxed Long fields may be null. Unboxing a null insertTime or showId throws.
     */
    private Long insertTime;
    private String sectionName;

    public UserRecentWatchListEntity() {
    }

    /**
     * targetPath, userId, userWatchData and sectionName are all String, so swapping two of these
     * arguments still compiles.
     */
    public UserRecentWatchListEntity(String targetPath, Long showId, String userId, String userWatchData, Long insertTime, String sectionName) {
        this.targetPath = targetPath;
        this.showId = showId;
        this.userId = userId;
        this.userWatchData = userWatchData;
        this.insertTime = insertTime;
        this.sectionName = sectionName;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }

    public Long getShowId() {
        return showId;
    }

    public void setShowId(Long showId) {
        this.showId = showId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserWatchData() {
        return userWatchData;
    }

    public void setUserWatchData(String userWatchData) {
        this.userWatchData = userWatchData;
    }

    public Long getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(Long insertTime) {
        this.insertTime = insertTime;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }
}
