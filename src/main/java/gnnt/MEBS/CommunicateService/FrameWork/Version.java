package gnnt.MEBS.CommunicateService.FrameWork;

import android.os.Parcel;
import android.os.Parcelable;

/** The host's version, handed to the modules through IFrameWorkService. */
public class Version implements Parcelable {

	private int versionCode;
	private String versionName;

	public Version() {
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(versionCode);
		dest.writeString(versionName);
	}

	public void readFromParcel(Parcel in) {
		versionCode = in.readInt();
		versionName = in.readString();
	}

	public static final Parcelable.Creator<Version> CREATOR = new Parcelable.Creator<Version>() {
		@Override
		public Version createFromParcel(Parcel in) {
			Version version = new Version();
			version.readFromParcel(in);
			return version;
		}

		@Override
		public Version[] newArray(int size) {
			return new Version[size];
		}
	};
}
