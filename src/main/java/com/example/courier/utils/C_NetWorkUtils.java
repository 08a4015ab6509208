/*
 * Finds the device's IP address in three ways: from the Wi-Fi connection info, from the local end
 * of a test socket, or by scanning the network interfaces.
 */
package com.example.courier.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketException;
import java.util.Enumeration;

public class C_NetWorkUtils {

    // 获取 wifi 连接的 IP 地址
    public static String getIp(Context context) {
        WifiManager wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();
        return String.format("%d.%d.%d.%d", (ipAddress & 0xff),
                (ipAddress >> 8 & 0xff), (ipAddress >> 16 & 0xff),
                (ipAddress >> 24 & 0xff));
    }

    /**
     * 连接远程主机后记录本地 socket 地址
     */
    public static void getSocketIp() {
        try {
            // Opens a blocking TCP connection on the calling thread; any failure, including
            // Android's refusal of network access on the main thread, lands in the catch and is
            // only logged.
            Socket socket = new Socket("www.droidnova.com", 80);
            Log.i("NETWORK", socket.getLocalAddress().toString());
            socket.close();
        } catch (Exception e) {
            Log.i("NETWORK", e.getMessage());
        }
    }

    // 返回第一个非回环地址
    public static String getLocalIpAddress() {
        String ipaddress = null;
        Enumeration<NetworkInterface> en;
        try {
            en = NetworkInterface.getNetworkInterfaces();

            while (en.hasMoreElements()) {
                NetworkInterface nif = en.nextElement();
                Enumeration<InetAddress> inet = nif.getInetAddresses();
                while (inet.hasMoreElements()) {
                    InetAddress ip = inet.nextElement();

                    // Returns the first non-loopback address in enumeration order, which may be
                    // IPv6 or link-local; with none found, or on SocketException, the method
                    // returns null.
                    if (!ip.isLoopbackAddress()) {
                        return ip.getHostAddress();
                    }

                }
            }

        } catch (SocketException e) {
        }
        return ipaddress;
    }
}
