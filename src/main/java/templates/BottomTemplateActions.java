package templates;

/**
 * Labels and targets of a bottom template's action buttons and content lines, keyed in
 * CardHelper.cardCache by template code (filled by NavigationUtils.buildBottomTemplate).
 */
public class BottomTemplateActions {

    private String title;
    /**
     * *Data fields hold a button's label and *Target fields its target. Getters drop the Data
     * suffix, and target getters start with Target, e.g. getTargetRecord.
     */
    private String signInData;
    private String signInTarget;
    private String subscribeData;
    private String descriptionSubscribe;
    private String upgrade;
    private String descriptionUpgrade;
    private String formCancel;
    private String watchNowData;
    private String watchNowFreeData;
    private String watchNowYoutubeData;
    private String watchNowMxData;
    private String watchLiveData;
    private String watchData;
    private String resumeData;
    private String startOverData;
    private String startOverTarget;
    private String startOverPastData;
    private String startOverLiveData;
    private String browseEpisodesData;
    private String browseEpisodesTarget;
    private String watchLatestData;
    private String watchLatestTarget;
    private String expiryData;
    private String expiryTarget;
    private String deleteRecordData;
    private String deleteRecordTarget;
    private String recordData;
    private String recordTarget;
    private String recordUpgradeData;
    private String recordUpgradeTarget;
    private String stopRecordData;
    private String stopRecordTarget;
    private String expiresTodayData;
    private String availableData;
    private String availableRecordData;
    private String availableSoonData;
    private String streamNotAvailableData;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setSignInData(String signInData) {
        this.signInData = signInData;
    }

    /**
     * The getter is named getSignin while the field is signInData, so a search by field name
     * misses it.
     */
    public String getSignin() {
        return signInData;
    }

    public void setSignInTarget(String signInTarget) {
        this.signInTarget = signInTarget;
    }

    public void setSubscribeData(String subscribeData) {
        this.subscribeData = subscribeData;
    }

    public String getSubscribe() {
        return subscribeData;
    }

    /**
     * descriptionSubscribe, upgrade, descriptionUpgrade and formCancel have no setter in this
     * class.
     */
    public String getDescriptionSubscribe() {
        return descriptionSubscribe;
    }

    public String getUpgrade() {
        return upgrade;
    }

    public String getDescriptionUpgrade() {
        return descriptionUpgrade;
    }

    public String getFormCancel() {
        return formCancel;
    }

    public void setWatchNowData(String watchNowData) {
        this.watchNowData = watchNowData;
    }

    /**
     * The watch-now variants (plain, free, YouTube, Mx) each read their own field. Setting one
     * does not fill another.
     */
    public String getWatchnow() {
        return watchNowData;
    }

    public void setWatchNowFreeData(String watchNowFreeData) {
        this.watchNowFreeData = watchNowFreeData;
    }

    public String getWatchnowFree() {
        return watchNowFreeData;
    }

    public void setWatchNowYoutubeData(String watchNowYoutubeData) {
        this.watchNowYoutubeData = watchNowYoutubeData;
    }

    public String getWatchnowYoutube() {
        return watchNowYoutubeData;
    }

    public void setWatchNowMxData(String watchNowMxData) {
        this.watchNowMxData = watchNowMxData;
    }

    public String getWatchnowMx() {
        return watchNowMxData;
    }

    public void setWatchLiveData(String watchLiveData) {
        this.watchLiveData = watchLiveData;
    }

    public String getWatchlive() {
        return watchLiveData;
    }

    public void setWatchData(String watchData) {
        this.watchData = watchData;
    }

    /**
     * getWatch reads watchData, which is separate from watchNowData and watchLiveData.
     */
    public String getWatch() {
        return watchData;
    }

    public void setResumeData(String resumeData) {
        this.resumeData = resumeData;
    }

    public String getResume() {
        return resumeData;
    }

    public void setStartOverData(String startOverData) {
        this.startOverData = startOverData;
    }

    /**
     * getStartover reads startOverData. The live label comes from getStartoverLive.
     */
    public String getStartover() {
        return startOverData;
    }

    public void setStartOverTarget(String startOverTarget) {
        this.startOverTarget = startOverTarget;
    }

    public void setStartOverPastData(String startOverPastData) {
        this.startOverPastData = startOverPastData;
    }

    public void setStartOverLiveData(String startOverLiveData) {
        this.startOverLiveData = startOverLiveData;
    }

    public String getStartoverLive() {
        return startOverLiveData;
    }

    public void setBrowseEpisodesData(String browseEpisodesData) {
        this.browseEpisodesData = browseEpisodesData;
    }

    public String getBrowseEpisodes() {
        return browseEpisodesData;
    }

    public void setBrowseEpisodesTarget(String browseEpisodesTarget) {
        this.browseEpisodesTarget = browseEpisodesTarget;
    }

    public void setWatchLatestData(String watchLatestData) {
        this.watchLatestData = watchLatestData;
    }

    /**
     * Returns watchLatestData despite the "Episode" in the name.
     */
    public String getWatchLatestEpisode() {
        return watchLatestData;
    }

    public void setWatchLatestTarget(String watchLatestTarget) {
        this.watchLatestTarget = watchLatestTarget;
    }

    public void setExpiryData(String expiryData) {
        this.expiryData = expiryData;
    }

    /**
     * Returns the expiry label. Its target comes from getTargetExtendExpiry.
     */
    public String getExtendExpiry() {
        return expiryData;
    }

    public void setExpiryTarget(String expiryTarget) {
        this.expiryTarget = expiryTarget;
    }

    public String getTargetExtendExpiry() {
        return expiryTarget;
    }

    public void setDeleteRecordData(String deleteRecordData) {
        this.deleteRecordData = deleteRecordData;
    }

    public String getDeleteRecord() {
        return deleteRecordData;
    }

    public void setDeleteRecordTarget(String deleteRecordTarget) {
        this.deleteRecordTarget = deleteRecordTarget;
    }

    public String getTargetDeleteRecord() {
        return deleteRecordTarget;
    }

    public void setRecordData(String recordData) {
        this.recordData = recordData;
    }

    public String getRecord() {
        return recordData;
    }

    public void setRecordTarget(String recordTarget) {
        this.recordTarget = recordTarget;
    }

    public String getTargetRecord() {
        return recordTarget;
    }

    public void setRecordUpgradeData(String recordUpgradeData) {
        this.recordUpgradeData = recordUpgradeData;
    }

    public String getRecordUpgrade() {
        return recordUpgradeData;
    }

    public void setRecordUpgradeTarget(String recordUpgradeTarget) {
        this.recordUpgradeTarget = recordUpgradeTarget;
    }

    public String getTargetRecordUpgrade() {
        return recordUpgradeTarget;
    }

    public void setStopRecordData(String stopRecordData) {
        this.stopRecordData = stopRecordData;
    }

    public String getStopRecord() {
        return stopRecordData;
    }

    public void setStopRecordTarget(String stopRecordTarget) {
        this.stopRecordTarget = stopRecordTarget;
    }

    public String getTargetStopRecord() {
        return stopRecordTarget;
    }

    public void setExpiresTodayData(String expiresTodayData) {
        this.expiresTodayData = expiresTodayData;
    }

    public String getExpiresToday() {
        return expiresTodayData;
    }

    public void setAvailableData(String availableData) {
        this.availableData = availableData;
    }

    /**
     * Returns availableData, not availableSoonData. availableSoonData is read by
     * getAvailableSoonLabel.
     */
    public String getAvailableSoon() {
        return availableData;
    }

    public void setAvailableRecordData(String availableRecordData) {
        this.availableRecordData = availableRecordData;
    }

    /**
     * Returns availableRecordData.
     */
    public String getAvailableSoonRecord() {
        return availableRecordData;
    }

    public void setAvailableSoonData(String availableSoonData) {
        this.availableSoonData = availableSoonData;
    }

    /**
     * This is the only getter for availableSoonData.
     */
    public String getAvailableSoonLabel() {
        return availableSoonData;
    }

    public void setStreamNotAvailableData(String streamNotAvailableData) {
        this.streamNotAvailableData = streamNotAvailableData;
    }

    public String getStreamNotAvailable() {
        return streamNotAvailableData;
    }
}
