/*
 * Holds a result code with a default message plus Korean and Chinese variants, and flattens them
 * to a Parcel as four strings. It is rebuilt only through its CREATOR, which reads the strings in
 * the order writeToParcel writes them, so a new field must be added to both at the same position.
 */
package prisano.icraft.android.data;

import android.os.Parcel;
import android.os.Parcelable;


public class ResultValue implements Parcelable
{

    public static final Creator CREATOR = new Creator()
    {
        @Override
        public ResultValue createFromParcel(Parcel in)
        {
            ResultValue resultValue = new ResultValue();
            // All four values are strings, so a change of order would raise no error but would
            // swap the texts.
            resultValue.code = in.readString();
            resultValue.msg = in.readString();
            resultValue.msg_kr = in.readString();
            resultValue.msg_zh = in.readString();

            return resultValue;
        }

        @Override
        public ResultValue[] newArray(int size)
        {
            return new ResultValue[size];
        }
    };

    private String code;
    private String msg;
    private String msg_kr;
    private String msg_zh;


    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(code);
        dest.writeString(msg);
        dest.writeString(msg_kr);
        dest.writeString(msg_zh);
    }

    public void setCode(String tCode)
    {
        code = tCode;
    }

    public void setMsg(String tMsg)
    {
        msg = tMsg;
    }

    public void setMsgKr(String tMsg_kr)
    {
        msg_kr = tMsg_kr;
    }

    public void setMsgZh(String tMsg_zr)
    {
        msg_zh = tMsg_zr;
    }

    public String getCode()
    {
        return code;
    }

    public String getMsg()
    {
        return msg;
    }

    /** The Korean message, or the default one when the server sent none. */
    public String getMsgKr()
    {
        // Only null triggers the fallback, so a Korean message that has been set is returned even
        // when msg is null.
        return msg_kr != null ? msg_kr : msg;
    }

    /** The Chinese message, or the default one when the server sent none. */
    public String getMsgZh()
    {
        return msg_zh != null ? msg_zh : msg;
    }
}
