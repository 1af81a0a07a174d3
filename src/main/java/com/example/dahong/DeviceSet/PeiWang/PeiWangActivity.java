/*
 * Collects a Wi-Fi name and password and sends them as JSON to the Bluetooth LE device held by
 * BLETool, then waits for the device's framed reply. onCreate finds the GATT service whose UUID
 * begins with 0000ae80. It keeps that service's 0000ae81 characteristic as the write target and
 * subscribes to notifications on 0000ae82. The connect button builds the JSON and passes it
 * through writeValue and sendCommand. getCommandData wraps the JSON in a header, CRC and end byte,
 * and FastBle writes the frame in packets. Incoming notifications are reassembled in cellBakeData,
 * totalLength and nowReading, and the page closes once a reply whose content parses as JSON
 * arrives.
 */
package com.example.dahong.DeviceSet.PeiWang;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.HexUtil;
import com.example.dahong.Bluetooth.BLETool;
import com.example.dahong.Bluetooth.BleDuankaiCellBake;
import com.example.dahong.Bluetooth.DataCommand;
import com.example.dahong.NewHome.NewHomeActivity;
import com.example.dahong.R;
import com.example.dahong.Tool.SharedHelper;
import com.example.dahong.Tool.ToastUtils;
import com.example.dahong.base.BassActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Needs BLETool to already hold a connected device, because onCreate closes the page before any
 * GATT lookup when it does not.
 */
public class PeiWangActivity extends BassActivity {

    private BleDevice bleDevice;
    /**
     * Set only when a service whose UUID starts with 0000ae80 is found, and copied into every
     * DataCommand built by writeValue.
     */
    private BluetoothGattService bluetoothGattService;
    /**
     * Write target for outgoing frames, taken from the 0000ae81 characteristic, and also handed to
     * BLETool for other senders.
     */
    private BluetoothGattCharacteristic bluetoothGattCharacteristic;
    public static final String KEY_DATA = "key_data";

    private ImageView mimakongzhi;
    private EditText edittext_wifiname;
    private EditText edittext_wifipwd;
    private  TextView wifi_liebiao;
    /**
     * 分包接收的数据
     */
    private  byte[] cellBakeData = new byte[21];
    /**
     * 数据包的长度
     */
    private  int totalLength;

    /**
     * 当前已经读取的位置
     */
    private  int nowReading ;

    public BluetoothGattService getBluetoothGattService() {
        return bluetoothGattService;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pei_wang);
        ImageButton fhhtn = findViewById(R.id.fanhui_PeiWang);
        fhhtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.v("ZSC_","点击了返回");
                PeiWangActivity.this.finish();//返回
            }
        });

        Button tiaoguo_btn = findViewById(R.id.tiaoguo_btn);
        tiaoguo_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.v("ZSC_","点击了跳过");

                PeiWangActivity.this.finish();//关闭页面
            }
        });
        // The handler registered with the base activity goes back to NewHomeActivity, so a lost
        // link does not leave the user on a setup page that can no longer send.
        setDuankaiCellBake(new BleDuankaiCellBake() {
            @Override
            public void lianjieduankai() {
                Intent intent = new Intent(PeiWangActivity.this, NewHomeActivity.class);
                Log.v("ZSC__", "连接设备已断开 2");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//将此活动以上的所有活动都关闭
                Log.v("ZSC__", "连接设备已断开 3");
                startActivity(intent);
                Log.v("ZSC__", "连接设备已断开 4");
            }
        });


        wifi_liebiao = findViewById(R.id.wifi_liebiao);

        // No result is requested from this Intent, and the name field is refreshed only by
        // onResume's read of the wifi_name preference.
        wifi_liebiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent();
                intent.setClass(PeiWangActivity.this,WifilistActivity.class);
                startActivity(intent);
            }
        });




        mimakongzhi = findViewById(R.id.mimakongzhi);
        mimakongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.v("ZSC__ ", "edittext_wifipwd ==" + edittext_wifipwd.getInputType());
                // Only the exact hidden-password type switches to visible, and any other type,
                // including the visible one, switches back to hidden, so each tap toggles.
                if (edittext_wifipwd.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    edittext_wifipwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    mimakongzhi.setImageDrawable(getResources().getDrawable(R.drawable.zy1));
                } else {
                    edittext_wifipwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mimakongzhi.setImageDrawable(getResources().getDrawable(R.drawable.by1));
                }
            }
        });


        Button lianjie = findViewById(R.id.lianjie_wifi);
        lianjie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 Log.v("ZSC_","点击了链接");
                // Checks run in order: empty name, empty password, then a password shorter than 8
                // characters, and the first failure shows its toast and sends nothing.
                if (edittext_wifiname.getText().length() == 0) {
                    ToastUtils.show(PeiWangActivity.this, "请输入WIFI名称");
                    return;
                }
                if (edittext_wifipwd.getText().length() == 0) {
                    ToastUtils.show(PeiWangActivity.this, "请输入WIFI密码");
                    return;
                }
                if (edittext_wifipwd.getText().length() < 8) {
                    ToastUtils.show(PeiWangActivity.this, "请输入正确的WIFI密码");
                    return;
                }

                JSONObject obj = new JSONObject();
                try {

                    String cn = "1";//0带中文，1不带
                    //是否包含中文 是的话encode编码下
                    String strssid = edittext_wifiname.getText().toString();
                    // SSIDs containing a character in U+4E00–U+9FA5 are URL-encoded and flagged cn
                    // = "0", and all other SSIDs are sent as typed with cn = "1".
                    boolean iscn = isHaveCN(strssid);
                    if (iscn) {
                        cn = "0";
                        try {
                            // For example, an SSID of "家" becomes "%E5%AE%B6", and a space in the
                            // same SSID would become "+".
                            strssid = URLEncoder.encode(strssid, "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    obj.put("cn", cn);
                    obj.put("pass", edittext_wifipwd.getText());
                    obj.put("ssid", strssid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String command = obj.toString();
                Log.v("ZSC___", "json length ==" + command.length());
                // Type high byte 0x10 marks the frame as network setup data, and writeValue fixes
                // the low byte at 0x01.
                writeValue(command, (byte) 0x10);
            }
        });


        edittext_wifiname = findViewById(R.id.edittext_wifiname);
        edittext_wifipwd = findViewById(R.id.edittext_wifipwd);
        // Pre-fills the field with the phone's current Wi-Fi name, or an empty string when it
        // cannot be read.
        edittext_wifiname.setText(getConnectWifiSsid(this));

        Log.v("ZSC_", "进来了配网页");
        bleDevice = BLETool.getInstance(mContext).bleDevice;
        if (bleDevice == null) {
            finish();//关闭页面
            return;
        }
        Log.v("ZSC_", "配网设备name====" + bleDevice.getName());

        // Uses the GATT connection FastBle already holds for this device, so the service list is
        // whatever discovery produced on that connection.
        BluetoothGatt mBluetoothGatt = BleManager.getInstance().getBluetoothGatt(bleDevice);
        List<BluetoothGattService> servicelist = mBluetoothGatt.getServices();
        for (BluetoothGattService service : servicelist) {
            String uuidShijian = service.getUuid().toString();
            Log.v("ZSC____原始", "  " + uuidShijian);
            // Only the first dash-separated group of the UUID is compared, so
            // "0000ae80-0000-1000-…" matches on "0000ae80" alone.
            String shorcutUuid = uuidShijian.split("-")[0];
            Log.v("ZSC____截取", "  " + shorcutUuid);
            if (shorcutUuid.equals("0000ae80")) {

                Log.v("ZSC____", " 配网服务 " + shorcutUuid);
                bluetoothGattService = service;
                break;
            } else {
                Log.v("ZSC____", "  " + service.toString());
                continue;
            }
        }
        // A device without that service cannot be set up here, so the page closes.
        if (bluetoothGattService == null) {
            finish();
            return;
        }

        List<BluetoothGattCharacteristic> characteristicsList = bluetoothGattService.getCharacteristics();
        for (final BluetoothGattCharacteristic characteristic : characteristicsList) {
            Log.v("ZSC____", "  " + characteristic.getUuid());
            String uuidShijian = characteristic.getUuid().toString();
            Log.v("ZSC____原始", "  " + uuidShijian);
            String shorcutUuid = uuidShijian.split("-")[0];
            Log.v("ZSC____截取", "  " + shorcutUuid);
            // Keeping the write characteristic and subscribing to notifications happen in one
            // pass, and the order of characteristics in the list does not matter.
            if (shorcutUuid.equals("0000ae81")) {
                Log.v("ZSC____", " 发送配网信息 " + shorcutUuid);
                bluetoothGattCharacteristic = characteristic;
                BLETool.getInstance(mContext).setNetworkWriteGattCharacteristic(bluetoothGattCharacteristic);
            } else if (shorcutUuid.equals("0000ae82")) {
                Log.v("ZSC____", " 接受配网结果信息 " + shorcutUuid);
                // Replies arrive as notifications on this characteristic, in pieces of any size
                // that must be joined back into one frame.
                BleManager.getInstance().notify(
                        bleDevice,
                        characteristic.getService().getUuid().toString(),
                        characteristic.getUuid().toString(),
                        new BleNotifyCallback() {
                            @Override
                            public void onNotifySuccess() {
                                PeiWangActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.v("ZSC____发送后1"," 82 接受成功");
                                    }
                                });
                            }

                            @Override
                            public void onNotifyFailure(final BleException exception) {
                                PeiWangActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.v("ZSC____发送后2", " 82 接受成功" + exception.toString());
                                    }
                                });
                            }

                            @Override
                            public void onCharacteristicChanged(final byte[] data) {
                                // Every notification is handled on the main thread, so the three
                                // reassembly fields are only ever read and written from that
                                // thread.
                                PeiWangActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        // 74 and 76 are the decimal values of the frame header
                                        // 0x4A 0x4C, and a piece starting with them begins a new
                                        // frame and discards any partly gathered one.
                                        if (data.length >= 4 && data[0] == 74 && data[1] == 76) {
                                            // The length field counts the type bytes plus content,
                                            // and 7 more bytes cover the header, length field, CRC
                                            // and end byte. Bytes 00 30, for example, give 48 + 7
                                            // = 55.
                                            totalLength = ((data[2] & 0xFF) << 8 | (data[3] & 0xFF)) + 7;
                                            Log.v("ZSC____发送配网后3", "一共要接收2  totalLength == " + totalLength);
                                            nowReading=0;
                                            cellBakeData = new byte[totalLength];
                                        }
                                        // A frame shorter than 21 bytes is parsed straight from
                                        // this piece. A piece arriving with no header while
                                        // totalLength is 0 also takes this branch.
                                        if (totalLength < 21) {
                                            Log.v("ZSC____发送配网后3", "开始解析的1 == " + HexUtil.formatHexString(data, true));
                                            DataCommand command = BLETool.getInstance(PeiWangActivity.this.mContext).getCommandMsg(data);
                                            Log.v("ZSC____发送配网后3", "解析的结果1 == " + command.getContent());

                                        } else {
                                            // Bytes are copied until totalLength is reached, and
                                            // any bytes past the frame end in the same piece are
                                            // dropped.
                                            if (nowReading < totalLength) {
                                                for (int i = 0; i < data.length; i++) {
                                                    if (nowReading < totalLength) {
                                                        cellBakeData[nowReading] = data[i];
                                                        nowReading = nowReading + 1;
                                                    } else {
                                                        break;
                                                    }
                                                }
                                            }

                                            // Both counters are reset before parsing so that the
                                            // next header starts a fresh frame even if parsing
                                            // throws.
                                            if (nowReading >= totalLength && totalLength > 0) {
                                                nowReading = 0; //归零
                                                totalLength = 0; //归零
                                                 Log.v("ZSC____发送音频后3", "接收到的数据 == " + cellBakeData);
                                                DataCommand command = BLETool.getInstance(PeiWangActivity.this.mContext).getCommandMsg(cellBakeData);
                                                try {
                                                    // Only content that parses as JSON shows the success
                                                    // toast and closes the page. On a JSON error the
                                                    // page stays open and waits for another reply.
                                                    JSONObject obj = new JSONObject(command.getContent());
                                                    Log.v("ZSC____接收到的obj数据", "==" + obj);
                                                    ToastUtils.show(PeiWangActivity.this, "配网信息发送成功");
                                                    PeiWangActivity.this.finish();//返回

                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }


                                            }

                                        }
                                    }
                                });
                            }
                        });
            } else {
                continue;
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // A value other than "-1" under wifi_name replaces the name field each time the page
        // returns to the foreground.
        String strwifi= SharedHelper.read(this,"wifi_name");
        Log.v("ZSC___","wifi_name==="+strwifi);
        if(! strwifi.equals("-1"))
        edittext_wifiname.setText(strwifi);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Resetting to "-1" on pause means a stored name is used by the next resume only, and
        // later resumes keep whatever the field holds.
        SharedHelper.save(this,"wifi_name","-1");
    }

    /**
     * 是否包含中文
     */
    public boolean isHaveCN(String chineseStr) {
        // Matches any single character in U+4E00–U+9FA5, so "Office" gives false and "办公室" gives
        // true on the first match.
        String regEx = "[\\u4e00-\\u9fa5]"; // unicode编码，判断是否为汉字
        Pattern p = Pattern.compile(regEx);
        java.util.regex.Matcher m = p.matcher(chineseStr); // 匹配语句中的汉字
        if (m.find()) {
            return true;
        }
        return false;

    }

    //字节数组转化成字符串
    public static String bytesToHexString(byte[] bArray) {
        if (bArray == null) {
            return null;
        }
        // Each byte adds exactly two lowercase hex digits, e.g. {0x0A, (byte) 0xFF} gives "0aff".
        // A null array gives null and an empty array gives "".
        StringBuffer sb = new StringBuffer(bArray.length);
        String sTemp;
        for (int i = 0; i < bArray.length; i++) {
            // Masking with 0xFF turns a negative byte into 0–255 before conversion, so -1 becomes
            // "ff" and not "ffffffff".
            sTemp = Integer.toHexString(0xFF & bArray[i]);
            if (sTemp.length() < 2)
                sb.append(0);
            sb.append(sTemp);
        }
        return sb.toString();
    }

    /**
     * Builds the outgoing frame by putting the content between filler characters, then overwriting
     * the filler with header, length, type, CRC and end bytes in place.
     */
    public byte[] getCommandData(DataCommand command) {
        // dataLen is measured in bytes, not characters, so it matches the content's length inside
        // strBytes even for multi-byte text.
        int dataLen = command.getContent().getBytes().length;//数据长度
        // The six leading and three trailing characters only reserve room. Bytes 0-5 become the
        // header and the last three become the CRC and end marker. For content "abc" the frame is
        // 12 bytes: 4A 4C 00 05 typeH typeL 'a' 'b' 'c' crcH crcL FF, that is content bytes + 9.
        String content = "123456" + command.getContent().toString() + "789";//假数据
        Log.v("ZSC__", "str length== " + content.length());
        byte[] strBytes = content.getBytes();
        Log.v("ZSC__", "strBytes length== " + strBytes.length);
        strBytes[0] = 0x4A;
        strBytes[1] = 0x4C;

        // The length field counts the two type bytes plus the content's bytes in the default
        // charset (UTF-8 on Android), the same encoding getBytes() used for the frame.
        dataLen = dataLen + 2;//
        strBytes[2] = (byte) ((dataLen >> 8) & 0xFF); //8-15位
        strBytes[3] = (byte) (dataLen & 0xFF); //0-7位

        strBytes[4] = command.getTypeH();//大类型
        strBytes[5] = command.getTypeL();//小类型
        Log.v("ZSC__", "strBytes length== " + strBytes.length);
        // The CRC starts at 0, processes bits from the most significant end, and covers the length
        // field, both type bytes and the content, from index 2 through dataLen + 3.
        int c = 0;
        //CRC16 校验（多项式 0x1021），逐位计算
        for (int i = 2; i < dataLen + 4; ++i) {
            // The byte is not masked before the shift, so a negative value sets bits above 15.
            // Only left shifts follow, so those bits never reach the low 16 bits, and the later
            // 0xffff mask drops them.
            c = c ^ (strBytes[i] << 8);
            for (int n = 0; n < 8; ++n) {
                if ((c & 0x8000) != 0)
                    c = c << 1 ^ 0x1021;
                else
                    c <<= 1;
            }
        }
        int check_crc16v = c;
        check_crc16v = check_crc16v & 0xffff;
        Log.v("ZSC__", "crc16v==== " + check_crc16v);
        // With content "abc" the length is 5, so the CRC goes at indices 9 and 10 and the end byte
        // at 11, the last three filler characters.
        strBytes[dataLen + 4] = (byte) ((check_crc16v >> 8) & 0xFF); //8-15位
        strBytes[dataLen + 5] = (byte) ((check_crc16v) & 0xFF); //0-7位
        strBytes[dataLen + 6] = (byte) 0xFF;
        Log.v("ZSC__", "strBytes length== " + strBytes.length);
        return strBytes;
    }

    /**
     * Frames the command, asks for a high-priority connection, waits, then hands the frame to
     * FastBle for a write in packets.
     */
    public void sendCommand(DataCommand command) {

        String str_data = "01234567890123456789";
        byte[] sendBytes = str_data.getBytes();
        Log.v("ZSC____发送前sendBytes", " " + HexUtil.formatHexString(sendBytes, true));
        byte[] strBytes = getCommandData(command);
        Log.v("ZSC__", "发送数据长度== " + (command.getContent().length() + 9));

        BluetoothGatt mBluetoothGatt = BleManager.getInstance().getBluetoothGatt(bleDevice);
        // The 200 ms sleep runs on the calling thread, which is the main thread when the connect
        // button triggers the send.
        mBluetoothGatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH); //如果是高优先级，则增加传输速率
        try {
            Thread.sleep(200);
        } catch (Exception e) {
            Log.v("ZSC__", "报错了");
        }

        // FastBle's split flag breaks the frame into packets, and each packet is sent only after
        // the previous write succeeds, with 50 ms between packets.
        BleManager.getInstance().write(
                bleDevice,
                command.getCharacteristic().getService().getUuid().toString(),
                command.getCharacteristic().getUuid().toString(),
                strBytes,
                true,
                true,
                50,
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                        // Called once per packet, with current counting packets sent out of total,
                        // so a long frame logs several successes.
                        PeiWangActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.v("ZSC____配网发送成功", " write success, current: " + current
                                        + " total: " + total
                                        + " justWrite length: " + justWrite.length);
                            }
                        });
                    }

                    @Override
                    public void onWriteFailure(final BleException exception) {
                        PeiWangActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.v("ZSC____发送失败", " " + exception.toString());
                                // A failure on any packet shows this toast, and the frame is not
                                // resent from here.
                                ToastUtils.show(PeiWangActivity.this, "配网信息发送失败");
                            }
                        });
                    }
                });


    }

    /**
     * 发送数据
     */
    public void writeValue(String command, Byte typeh) {
        // Wraps the JSON text in a DataCommand with the given high type, low type 0x01 and this
        // page's service and characteristic, then sends it at once.
        Log.v("ZSC____发送前command 2 ", " " + command.length());
        Log.v("ZSC____发送前option", " " + typeh);
        // The toast appears before any packet is written, so it confirms only that sending
        // started.
        ToastUtils.show(this, "已发送配网信息");
        DataCommand dataCommand = new DataCommand();
        dataCommand.setContent(command);
        dataCommand.setTypeH(typeh);
        dataCommand.setTypeL((byte) 0x01);
        dataCommand.setCharacteristic(bluetoothGattCharacteristic);
        dataCommand.setBluetoothGattService(bluetoothGattService);
        dataCommand.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        sendCommand(dataCommand);
    }


    /**
     * Checks and unpacks a received frame, using code 1 for bad header or short input, 3 for a CRC
     * mismatch and 0 for success with the content set.
     */
    public DataCommand getCommandMsg(byte[] value) {
        Log.v("ZSC___", "开始解析返回的数据");
        DataCommand command = new DataCommand();
        command.setCode(1);//开始解析命令
        command.setTypeH((byte) 0);
        command.setTypeL((byte) 0);
        Log.v("ZSC___", "开始解析返回的数据1");
        // Anything under 6 bytes cannot hold the header, length and type bytes, so it returns with
        // code 1 and both types at 0.
        if (value == null || value.length < 6) {
            return command;
        }
        if (value[0] != 0x4A) {

            return command;
        }
        if (value[1] != 0x4C) {
            return command;
        }
        Log.v("ZSC___", "开始解析返回的数据2");
        //获取大类型
        command.setTypeH(value[4]);
        //获取小类型
        command.setTypeL(value[5]);
        Log.v("ZSC___", "开始解析返回的数据3");

        //数据长度
        int datalen = value[3] & 0x00FF | value[2] << 8 & 0xFF00;
        Log.v("ZSC___", "开始解析返回的数据3   dataLen" + datalen);
        // The length field must fit inside the array, with 6 bytes covering the header, length
        // field and CRC read below. A frame whose length runs past the end returns code 1.
        if (datalen + 6 > value.length) {
            return command;
        }
        //校验和不对
        command.setCode(2);
        Log.v("ZSC___", "开始解析返回的数据4");
        Log.v("ZSC__ _", "开始解析返回的数据5");
        //crc校验错误
        command.setCode(3);
        // The CRC sits right after the content. For length 5 it is read from indices 9 and 10.
        int check_crc16v = value[datalen + 4] & 0xFF;
        check_crc16v = (check_crc16v << 8) & 0xFF00;
        check_crc16v = check_crc16v | (value[datalen + 5] & 0xff);
        // After subtracting the two type bytes, datalen is the content length alone, e.g. 5
        // becomes 3 for "abc".
        datalen = datalen - 2;//去掉2，长度

        Log.v("ZSC___", "开始解析返回的数据6");
        int c = 0;
        //CRC16 校验（多项式 0x1021），同时把数据内容前移到数组开头
        for (int i = 2; i < datalen + 6; ++i) {
            c = c ^ (value[i] << 8);
            for (int n = 0; n < 8; ++n) {
                if ((c & 0x8000) != 0)
                    c = c << 1 ^ 0x1021;
                else
                    c <<= 1;
            }//end for
            // The same loop moves each content byte 6 places toward the start, so the input array
            // is changed, and on success the content occupies indices 0 to datalen - 1.
            if (i >= 6) {
                value[i - 6] = value[i];
            }
        }//end for
        Log.v("ZSC___", "check === c=" + c + " check_crc16v = " + check_crc16v);
        // Only the low 16 bits are compared, matching how getCommandData stores its CRC.
        if ((c & 0xFFFF) != check_crc16v) {
            return command;
        }

        // Decodes with the platform default charset, the same one getBytes used when the frame was
        // built.
        String str_content = new String(value, 0, datalen);
        Log.v("ZSC___", " 返回的信息::: " + str_content);
        command.setCode(0);
        command.setContent(str_content);
        return command;
    }



    /**
     * 获取手机当前连接WIFI的名称
     *
     * @param context 上下文
     * @return 返回WIFI名称
     */
    private String getConnectWifiSsid(Context context) {
        // 定义WifiManager对象
        android.net.wifi.WifiManager mWifiManager;
        // 获取WIFI服务
        mWifiManager = (android.net.wifi.WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // 使用WifiInfo对象获取当前连接信息
        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
        // wifiInfo.getSSID()获取的数据带有引号
        Log.d("ZSC_1wifiInfo", wifiInfo.toString());
        Log.d("ZSC_1SSID", wifiInfo.getSSID());

        // Any quote in the value causes the first and last characters to be dropped, so "\"Home\""
        // becomes Home.
        String SSID = wifiInfo.getSSID();
        if (SSID.contains("\"")) {
            SSID = SSID.substring(1, SSID.length() - 1);
        }
        Log.d("ZSC_1SSID", SSID);
        // 表示获取不到WIFI的名称
        if (SSID.contains("unknown")) {
            SSID = "";
        }
        return SSID;
    }
}
