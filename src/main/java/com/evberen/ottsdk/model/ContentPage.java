/*
 * Holds the whole response for one page as parsed by Gson: banners, promo banners, page data rows,
 * event info, share info, stream status, filters, tabs, buttons, page info, an ad URL response and
 * an error payload. It moves between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor walk the twelve fields in the same fixed order, which starts with pageinfo
 * and differs from declaration order. Nested objects go through writeParcelable, typed lists
 * through writeTypedList and their CREATORs, the untyped promo list through writeList, and the
 * banners as a Gson JSON string.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evberen.ottsdk.model.ads.AdUrlResponse;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ContentPage implements Parcelable {

    @Expose
    @SerializedName("banners")
    private List<BannerDeeplink> banners = null;
    /**
     * The element type is Object, so Gson fills this list with its generic maps, lists, strings,
     * numbers and booleans. Every element must be a value Parcel.writeValue accepts, or
     * writeToParcel throws.
     */
    @Expose
    @SerializedName("promoBanners")
    private List<Object> promoBanners = null;
    /**
     * The JSON key is data, while the field and its accessors use pageData.
     */
    @Expose
    @SerializedName("data")
    private List<PageData> pageData = null;
    @Expose
    @SerializedName("pageEventInfo")
    private List<PageEventInfo> pageEventInfo = null;
    @Expose
    @SerializedName("shareInfo")
    private ShareInfo shareInfo;
    @Expose
    @SerializedName("streamStatus")
    private StreamStatus streamStatus;
    @Expose
    @SerializedName("filters")
    private List<Filter> filters = null;
    @Expose
    @SerializedName("tabsInfo")
    private TabsInfo tabsInfo;
    @Expose
    @SerializedName("pageButtons")
    private PageButtons pageButtons;
    /**
     * Filled from the JSON key info. Its setter is setInfo, while its getter is getPageInfo.
     */
    @Expose
    @SerializedName("info")
    private PageInfo pageinfo;
    @Expose
    @SerializedName("adUrlResponse")
    private AdUrlResponse adUrlResponse;
    /**
     * Filled from the JSON key errorResponse, not from a key named error.
     */
    @Expose
    @SerializedName("errorResponse")
    private Error error;

    public final static Parcelable.Creator<ContentPage> CREATOR = new Creator<ContentPage>() {


        public ContentPage createFromParcel(Parcel in) {
            return new ContentPage(in);
        }

        public ContentPage[] newArray(int size) {
            return (new ContentPage[size]);
        }

    };

    /**
     * Reads in exactly the order writeToParcel writes. readParcelable returns null for any object
     * that was written as null.
     */
    protected ContentPage(Parcel in) {
        this.pageinfo = in.readParcelable(PageInfo.class.getClassLoader());
        this.promoBanners = new ArrayList<>();
        // Created before readList fills it, so promoBanners always comes back as a non-null
        // ArrayList, even if it was null before writing.
        in.readList(this.promoBanners, (java.lang.Object.class.getClassLoader()));
        // BannerDeeplink is not Parcelable, so the banners travel as JSON.
        this.banners = new Gson().fromJson(in.readString(), new TypeToken<List<BannerDeeplink>>() {}.getType());
        // createTypedArrayList returns null when the list was written as null, so pageData,
        // pageEventInfo and filters keep a null value across a Parcel, unlike promoBanners.
        this.pageData = in.createTypedArrayList(PageData.CREATOR);
        this.pageEventInfo = in.createTypedArrayList(PageEventInfo.CREATOR);
        this.shareInfo = in.readParcelable(ShareInfo.class.getClassLoader());
        this.streamStatus = in.readParcelable(StreamStatus.class.getClassLoader());
        this.filters = in.createTypedArrayList(Filter.CREATOR);
        this.tabsInfo = in.readParcelable(TabsInfo.class.getClassLoader());
        this.pageButtons = in.readParcelable(PageButtons.class.getClassLoader());
        this.adUrlResponse = in.readParcelable(AdUrlResponse.class.getClassLoader());
        this.error = in.readParcelable(Error.class.getClassLoader());
    }


    public ContentPage() {
    }

    public List<BannerDeeplink> getBanners() {
        return banners;
    }

    public void setBanners(List<BannerDeeplink> banners) {
        this.banners = banners;
    }

    public List<Object> getPromoBanners() {
        return promoBanners;
    }

    public void setPromoBanners(List<Object> promoBanners) {
        this.promoBanners = promoBanners;
    }

    public List<PageData> getPageData() {
        return pageData;
    }

    public void setPageData(List<PageData> pageData) {
        this.pageData = pageData;
    }

    public List<PageEventInfo> getPageEventInfo() {
        return pageEventInfo;
    }

    public void setPageEventInfo(List<PageEventInfo> pageEventInfo) {
        this.pageEventInfo = pageEventInfo;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public StreamStatus getStreamStatus() {
        return streamStatus;
    }

    public void setStreamStatus(StreamStatus streamStatus) {
        this.streamStatus = streamStatus;
    }

    public List<Filter> getFilters() {
        return filters;
    }

    public void setFilters(List<Filter> filters) {
        this.filters = filters;
    }

    public TabsInfo getTabsInfo() {
        return tabsInfo;
    }

    public void setTabsInfo(TabsInfo tabsInfo) {
        this.tabsInfo = tabsInfo;
    }

    public PageButtons getPageButtons(){
        return pageButtons;
    }

    public void setPageButtons(PageButtons pageButtons){
        this.pageButtons = pageButtons;
    }

    public PageInfo getPageInfo() {
        return pageinfo;
    }

    public void setInfo(PageInfo pageinfo) {
        this.pageinfo = pageinfo;
    }

    public AdUrlResponse getAdUrlResponse() {
        return adUrlResponse;
    }

    public void setAdUrlResponse(AdUrlResponse adUrlResponse) {
        this.adUrlResponse = adUrlResponse;
    }

    public Error getError() {
        return error;
    }

    public void setError(Error error) {
        this.error = error;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Every value written here must line up with one read in the Parcel constructor; a new field
     * has to go in at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.pageinfo, flags);
        dest.writeList(this.promoBanners);
        // Gson turns a null banners list into the text null, and fromJson reads that back as null,
        // so a null banners field stays null after the round trip.
        dest.writeString(new Gson().toJson(this.banners));
        dest.writeTypedList(this.pageData);
        dest.writeTypedList(this.pageEventInfo);
        dest.writeParcelable(this.shareInfo, flags);
        dest.writeParcelable(this.streamStatus, flags);
        dest.writeTypedList(this.filters);
        dest.writeParcelable(this.tabsInfo, flags);
        dest.writeParcelable(this.pageButtons, flags);
        dest.writeParcelable(this.adUrlResponse, flags);
        dest.writeParcelable(this.error, flags);

    }


}
