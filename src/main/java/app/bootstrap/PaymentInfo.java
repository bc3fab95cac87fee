/*
 * Holds one payment's state and texts as mutable fields and converts them to and from a string
 * map. The map constructor sends each known key through its setter, parsing numbers, and keeps
 * every other non-null entry in extras. toPayMap writes the fields back under its own fixed keys
 * and then adds the extras. applyPayInfo copies type and sub-type from a BasePayChannel, and
 * setResultCode also fills in message for some codes.
 */
package app.bootstrap;

import com.vhy.pay.BasePayChannel;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;

import java.util.HashMap;
import java.util.Map;

public class PaymentInfo {
    public int state = 1;//支付状态
    public int payType = 0;//支付类型
    /**
     * Only applyPayInfo changes it; the map constructor has no key for it.
     */
    public int payAttribute = -1;//支付子类型，未设置时为-1
    public int channel = -1;// 支付渠道
    public int cycle = 0;//周期
    public String payData = "";//支付数据
    public String payName = "";//支付名称：当前支付方式的称呼
    /**
     * -4 until set; setResultCode writes a message only for -1, -2 and -3.
     */
    public int resultCode = -4;//支付返回结果
    public String payTitle = "";//支付标题
    public String message = "";//错误信息
    public String payNote = "";//支付描述
    public int flag = 0;//奖励标识
    /**
     * A float, so toPayMap writes 6 as "6.0", which Float.parseFloat in the map constructor reads
     * back.
     */
    public float amount = 0.0f;//金额
    public float ratio = 1.0f;//钻石比例
    public String payDesc = "";//支付说明
    public String payTag = "";//支付tag
    /**
     * Map entries whose key matched no known field; toPayMap copies them back out.
     */
    public HashMap<String, String> extras = new HashMap();

    public PaymentInfo() {
    }


    /**
     * Entries with a null key or value are skipped. A number field that does not parse throws
     * NumberFormatException out of the constructor. HashMap order is unspecified, so when the map
     * holds both the message key and a result code of -1 to -3, whichever comes last decides
     * message.
     */
    public PaymentInfo(HashMap<String, String> extras) {
        for (Map.Entry<String, String> entry : extras.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (key == null || value == null) {
                continue;
            }
            // 键由解码得到，不能作为 switch 常量，故逐个比较
            if (key.equals(StringDecoder.decode(new byte[]{}, 0xd3))) {
                setState(Integer.parseInt(value));
            } else if (key.equals(StringDecoder2.decode(new byte[]{}, 0x81))) {
                setCycle(Integer.parseInt(value));
            } else if (key.equals(StringDecoder.decode(new byte[]{}, 0xf0))) {
                setAmount(Float.parseFloat(value));
            } else if (key.equals(StringDecoder2.decode(new byte[]{}, 0x4e))) {
                setMessage(value);
            } else if (key.equals(StringDecoder2.decode(new byte[]{}, 0x85))) {
                setChannel(Integer.parseInt(value));
            } else if (key.equals(StringDecoder.decode(new byte[]{}, 0x2f))) {
                setRatio(Float.parseFloat(value));
            } else if (key.equals(StringDecoder.decode(new byte[]{}, 0x31))) {
                setPayType(Integer.parseInt(value));
            } else if (key.equals(StringDecoder2.decode(new byte[]{}, 0x10))) {
                setPayData(value);
            } else if (key.equals(StringDecoder.decode(new byte[]{}, 0xd6))) {
                setFlag(Integer.parseInt(value));
            } else if (key.equals(StringDecoder2.decode(new byte[]{}, 0x66))) {
                setPayDesc(value);
            } else if (key.equals(StringDecoder2.decode(new byte[]{}, 0xf9))) {
                setPayTag(value);
            } else if (key.equals(StringDecoder.decode(new byte[]{}, 0x9a))) {
                setPayName(value);
            } else if (key.equals(StringDecoder.decode(new byte[]{}, 0x64))) {
                setResultCode(Integer.parseInt(value));
            } else if (key.equals(StringDecoder.decode(new byte[]{}, 0x9b))) {
                setPayTitle(value);
            } else if (key.equals(StringDecoder.decode(new byte[]{}, 0x14))) {
                setPayNote(value);
            } else {
                putExtra(key, value);
            }
        }
    }

    /**
     * The fixed keys go in first and the extras after, so an extra with the same key replaces the
     * field's value; extras with a null or empty key or a null value are left out. Numbers become
     * text through String.valueOf, e.g. channel -1 gives "-1".
     */
    public static HashMap<String, String> toPayMap(PaymentInfo payInfo) {
        HashMap<String, String> payMap = new HashMap<String, String>() {
            {
                // payInfo is read inside the instance initializer of an anonymous HashMap
                // subclass, so the returned map is of that subclass.
                put(StringDecoder.decode(new byte[]{}, 0xdc), String.valueOf(payInfo.getState()));
                put(StringDecoder2.decode(new byte[]{}, 0xdb), String.valueOf(payInfo.getPayType()));
                put(StringDecoder.decode(new byte[]{}, 0x19), String.valueOf(payInfo.getPayAttribute()));
                put(StringDecoder.decode(new byte[]{}, 0x81), String.valueOf(payInfo.getChannel()));
                put(StringDecoder.decode(new byte[]{}, 0x32), String.valueOf(payInfo.getCycle()));
                put(StringDecoder.decode(new byte[]{}, 0xbf), String.valueOf(payInfo.getPayData()));
                // Put as is, so a null payName stays null in the map, whereas payData and message
                // go through String.valueOf and a null would become "null".
                put(StringDecoder.decode(new byte[]{}, 0x9d), payInfo.getPayName());
                put(StringDecoder.decode(new byte[]{}, 0x11), String.valueOf(payInfo.getResultCode()));
                put(StringDecoder2.decode(new byte[]{}, 0xb8), payInfo.getPayTitle());
                put(StringDecoder2.decode(new byte[]{}, 0xa2), String.valueOf(payInfo.getMessage()));
                put(StringDecoder.decode(new byte[]{}, 0x58), payInfo.getPayNote());
                put(StringDecoder2.decode(new byte[]{}, 0x1f), String.valueOf(payInfo.getFlag()));
                put(StringDecoder2.decode(new byte[]{}, 0x09), String.valueOf(payInfo.getAmount()));
                put(StringDecoder.decode(new byte[]{}, 0x41), String.valueOf(payInfo.getRatio()));
                put(StringDecoder.decode(new byte[]{}, 0x8e), payInfo.getPayDesc());
                put(StringDecoder.decode(new byte[]{}, 0x21), payInfo.getPayTag());
            }
        };

        for (Map.Entry<String, String> entry : payInfo.getExtras().entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (key == null || key.equals("") || value == null) {
                continue;
            }
            payMap.put(key, value);
        }
        return payMap;
    }

    public String getPayData() {
        return payData;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }

    public String getPayDesc() {
        return payDesc;
    }

    public void setPayDesc(String payDesc) {
        this.payDesc = payDesc;
    }

    public int getPayType() {
        return payType;
    }

    /**
     * Null becomes an empty string here, as in setPayTitle and setMessage; the other string
     * setters keep null.
     */
    public void setPayNote(String payNote) {
        this.payNote = payNote == null ? "" : payNote;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getPayName() {
        return payName;
    }

    /**
     * Codes -1, -2 and -3 replace message with a fixed text; any other code leaves message as it
     * was.
     */
    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
        switch (resultCode) {
            case -1:
                this.message = StringDecoder.decode(new byte[]{}, 0x4e);
                break;
            case -2:
                this.message = StringDecoder2.decode(new byte[]{}, 0xa7);
                break;
            case -3:
                this.message = StringDecoder.decode(new byte[]{}, 0x79);
                break;
        }
    }

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public void setPayData(String payData) {
        this.payData = payData;
    }

    public int getPayAttribute() {
        return payAttribute;
    }

    public int getCycle() {
        return cycle;
    }

    public int getChannel() {
        return channel;
    }

    public String getPayTitle() {
        return payTitle;
    }

    public float getAmount() {
        return amount;
    }

    /**
     * Copies the channel's type and sub-type; called after the map constructor, it overrides any
     * pay type read from the map.
     */
    public void applyPayInfo(BasePayChannel channel) {
        this.payType = channel.getPayType();
        this.payAttribute = channel.getPayAttribute();
    }

    public float getRatio() {
        return ratio;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    /**
     * Returns the live map, so a caller's changes alter this record and what toPayMap emits.
     */
    public HashMap<String, String> getExtras() {
        return extras;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setPayTag(String payTag) {
        this.payTag = payTag;
    }

    public int getFlag() {
        return flag;
    }

    public void setPayTitle(String payTitle) {
        this.payTitle = payTitle == null ? "" : payTitle;
    }

    public String getPayTag() {
        return this.payTag;
    }

    public void setMessage(String message) {
        this.message = message == null ? "" : message;
    }

    public void putExtra(String key, String value) {
        extras.put(key, value);
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getPayNote() {
        return payNote;
    }
}
