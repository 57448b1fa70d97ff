/*
 * Holds a playlist group and its playlists as Gson decodes them from JSON, and lets the whole tree
 * move between Android components inside a Parcel. Gson fills the fields by their @SerializedName
 * keys. PlayLists.writeToParcel writes the group through the group's own writeToParcel and then
 * writes the playlists element by element. Each protected Parcel constructor reads its values back
 * in the order they were written. Playlist and PlaylistGroup are nested Parcelables with their own
 * CREATOR, so either one can also be parceled alone.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PlayLists implements Parcelable {
    @SerializedName("playlistGroup")
    @Expose
    private PlaylistGroup playlistGroup;
    @SerializedName("playlists")
    @Expose
    private List<Playlist> playlists = null;

    /**
     * Android looks up this public static field by the name CREATOR when it rebuilds a PlayLists
     * from a Parcel, so it cannot be renamed or made non-static.
     */
    public static final Parcelable.Creator<PlayLists> CREATOR = new Parcelable.Creator<PlayLists>() {
        @Override
        public PlayLists createFromParcel(Parcel source) {
            return new PlayLists(source);
        }

        @Override
        public PlayLists[] newArray(int size) {
            return new PlayLists[size];
        }
    };

    /**
     * One entry of the playlists array. The three Boolean flags are boxed, so a key missing from
     * the JSON stays null rather than false.
     */
    public static class Playlist implements Parcelable {
        @SerializedName("isPredefined")
        @Expose
        private Boolean isPredefined;
        @SerializedName("subtitle")
        @Expose
        private String subtitle;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("code")
        @Expose
        private String code;
        @SerializedName("playlistGroupCode")
        @Expose
        private String playlistGroupCode;
        @SerializedName("isCreated")
        @Expose
        private Boolean isCreated;
        @SerializedName("isSelected")
        @Expose
        private Boolean isSelected;
        @SerializedName("targetPath")
        @Expose
        private String targetPath;
        @SerializedName("imageUrl")
        @Expose
        private String imageUrl;

        public static final Parcelable.Creator<Playlist> CREATOR = new Parcelable.Creator<Playlist>() {
            @Override
            public Playlist createFromParcel(Parcel source) {
                return new Playlist(source);
            }

            @Override
            public Playlist[] newArray(int size) {
                return new Playlist[size];
            }
        };

        public Boolean getIsPredefined() {
            return isPredefined;
        }

        public void setIsPredefined(Boolean isPredefined) {
            this.isPredefined = isPredefined;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getPlaylistGroupCode() {
            return playlistGroupCode;
        }

        public void setPlaylistGroupCode(String playlistGroupCode) {
            this.playlistGroupCode = playlistGroupCode;
        }

        public Boolean getIsCreated() {
            return isCreated;
        }

        public void setIsCreated(Boolean isCreated) {
            this.isCreated = isCreated;
        }

        public Boolean getIsSelected() {
            return isSelected;
        }

        public void setIsSelected(Boolean isSelected) {
            this.isSelected = isSelected;
        }

        public String getTargetPath() {
            return targetPath;
        }

        public void setTargetPath(String targetPath) {
            this.targetPath = targetPath;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // A Parcel carries no field names, so the constructor must read these nine values in
            // exactly this order and with the same call types. writeValue tags each Boolean with
            // its type, which lets a null flag pass through.
            dest.writeValue(this.isPredefined);
            dest.writeString(this.subtitle);
            dest.writeString(this.name);
            dest.writeString(this.code);
            dest.writeString(this.playlistGroupCode);
            dest.writeValue(this.isCreated);
            dest.writeValue(this.isSelected);
            dest.writeString(this.targetPath);
            dest.writeString(this.imageUrl);
        }

        public Playlist() {
        }

        protected Playlist(Parcel in) {
            // The reads mirror writeToParcel one for one. Swapping the subtitle and name reads,
            // for example, would put each string into the other field.
            this.isPredefined = (Boolean) in.readValue(Boolean.class.getClassLoader());
            this.subtitle = in.readString();
            this.name = in.readString();
            this.code = in.readString();
            this.playlistGroupCode = in.readString();
            this.isCreated = (Boolean) in.readValue(Boolean.class.getClassLoader());
            this.isSelected = (Boolean) in.readValue(Boolean.class.getClassLoader());
            this.targetPath = in.readString();
            this.imageUrl = in.readString();
        }
    }

    /**
     * The group the playlists belong to: a name, a code and a boxed isSelected flag that is null
     * when the JSON omits it.
     */
    public static class PlaylistGroup implements Parcelable {
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("code")
        @Expose
        private String code;
        @SerializedName("isSelected")
        @Expose
        private Boolean isSelected;

        public static final Parcelable.Creator<PlaylistGroup> CREATOR = new Parcelable.Creator<PlaylistGroup>() {
            @Override
            public PlaylistGroup createFromParcel(Parcel source) {
                return new PlaylistGroup(source);
            }

            @Override
            public PlaylistGroup[] newArray(int size) {
                return new PlaylistGroup[size];
            }
        };

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public Boolean getIsSelected() {
            return isSelected;
        }

        public void setIsSelected(Boolean isSelected) {
            this.isSelected = isSelected;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.code);
            dest.writeValue(this.isSelected);
        }

        public PlaylistGroup() {
        }

        protected PlaylistGroup(Parcel in) {
            this.name = in.readString();
            this.code = in.readString();
            // The cast is valid only because the third value written was a Boolean through
            // writeValue; readValue returns null if the flag was null.
            this.isSelected = (Boolean) in.readValue(Boolean.class.getClassLoader());
        }
    }

    public PlaylistGroup getPlaylistGroup() {
        return playlistGroup;
    }

    public void setPlaylistGroup(PlaylistGroup playlistGroup) {
        this.playlistGroup = playlistGroup;
    }

    public List<Playlist> getPlaylists() {
        // Returns the stored list itself, so a caller's changes to it change this object.
        return playlists;
    }

    public void setPlaylists(List<Playlist> playlists) {
        this.playlists = playlists;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable writes the class name before the contents, which is why readParcelable
        // needs a class loader that can load PlaylistGroup.
        dest.writeParcelable(this.playlistGroup, flags);
        // writeList sends each Playlist through writeValue, which tags it as a Parcelable with its
        // class name; a null list is written as size -1.
        dest.writeList(this.playlists);
    }

    public PlayLists() {
    }

    protected PlayLists(Parcel in) {
        this.playlistGroup = in.readParcelable(PlaylistGroup.class.getClassLoader());
        // The list is allocated here because readList appends into an existing list. With a
        // written size of -1 it adds nothing, so the field ends up empty rather than null.
        this.playlists = new ArrayList<Playlist>();
        // The Playlist class loader lets each element's class name be resolved so that
        // Playlist.CREATOR can rebuild it.
        in.readList(this.playlists, Playlist.class.getClassLoader());
    }
}
