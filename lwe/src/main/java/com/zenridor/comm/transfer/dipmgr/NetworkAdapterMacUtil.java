package com.zenridor.comm.transfer.dipmgr;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class NetworkAdapterMacUtil extends NetworkAdapterSuseUtil{
    @Override
    protected boolean readDHCPStatus(String adaptername, String macaddr) throws UnsupportedOperationException {
        // Stays false on a non-zero exit status, an unknown adapter, or any I/O error or
        // interruption.
        boolean useDhcp = false;
        String networkServicename = null;
        
        //get network service name of the adapter from -listallhardwareports output
        String[] cmds = {
                "networksetup",
                "-listallhardwareports"
            };
        
        try{
            Process process = Runtime.getRuntime().exec(cmds);
            if(process.waitFor() == 0){
                InputStreamReader isr = new InputStreamReader(process.getInputStream());
                BufferedReader br = new BufferedReader(isr);
                String line = "",preline = "";
                while((line = br.readLine()) != null){
                    // The listing puts the port line before its device line, so the service name
                    // is taken from the previous line. For example, "Hardware Port: Wi-Fi"
                    // followed by "Device: en0" yields "Wi-Fi" for en0.
                    if(line.contains(adaptername)){
                        networkServicename = preline.split(":")[1].trim();
                        break;
                    }
                    preline = line;
                }
                br.close();
                isr.close();
                
                if(networkServicename != null){
                    //get dhcp status from networkservicename
                    cmds = new String[]{
                            "networksetup",
                            "-getinfo",
                            networkServicename
                    };
                    
                    process = Runtime.getRuntime().exec(cmds);
                    if(process.waitFor() == 0){
                        isr = new InputStreamReader(process.getInputStream());
                        br = new BufferedReader(isr);
                        line = br.readLine();
                        // Only the first line of -getinfo is checked; a line such as "DHCP
                        // Configuration" means DHCP is on.
                        if(line.toUpperCase().startsWith("DHCP")){
                            useDhcp = true;
                        }
                        br.close();
                        isr.close();
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return useDhcp;
    }

    @Override
    protected String readGW(String adaptername) throws UnsupportedOperationException {
        // Returned unchanged when no valid default route for the adapter is found.
        String gw = "0.0.0.0";
        String[] cmds = {
                "netstat",
                "-nr",
                "-f",
                "inet"
        };
        try {
            Process process = Runtime.getRuntime().exec(cmds);
            // The output is read before waiting, so a long routing table cannot fill the pipe.
            byte[] output = process.getInputStream().readAllBytes();

            if (process.waitFor() == 0) {
                InputStreamReader isr = new InputStreamReader(new ByteArrayInputStream(output));
                BufferedReader br = new BufferedReader(isr);
                String line = "";
                while ((line = br.readLine()) != null) {
                    if (line.trim().toLowerCase().startsWith("default") && line.trim().toLowerCase().contains(adaptername.toLowerCase())) {
                        String[] args = trimAll(line);
                        // The second column is the gateway. Later matching rows overwrite earlier
                        // ones, so the last valid row wins.
                        String gw_tmp = args[1];
                        try {
                            // Used only as a validity check; a value it rejects leaves gw
                            // unchanged.
                            Inet4Address.getByName(gw_tmp);
                            gw = gw_tmp;
                            
                        } catch (UnknownHostException e) {
                            // not a valid gateway address
                            System.out.println("not a valid gateway address.");
                        }
                    }
                }
                br.close();
                isr.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        
        return gw;
    }

    // splits the line on spaces, skipping empty parts
    private static String[] trimAll(String line){
        String[] result = new String[]{};
        List<String> list_strs = new ArrayList<String>();
        int pos;
        line = line.trim();
        // Only spaces separate the parts. For example, "  a   b c " trims to "a   b c", then
        // yields "a" and "b c", then "b" and "c", and the remaining "c" is added after the loop.
        while((pos = line.indexOf(' ')) != -1){
            list_strs.add(line.substring(0, pos));
            line = line.substring(pos).trim();
        }
        if(!line.isEmpty()){
            list_strs.add(line);
        }
        
        return list_strs.toArray(result);
    }
    @Override
    protected String[] getCommandToAddAdapterAddress(
            NetworkAdapterInfoBase nai, String ipaddr, String netmask) {
        String adaptername = nai.getName();
        String cmd = "\"/sbin/ifconfig \" & quoted form of " + toAppleScriptString(adaptername)
                + " & \" add \" & quoted form of " + toAppleScriptString(ipaddr)
                + " & \" netmask \" & quoted form of " + toAppleScriptString(netmask);
        String[] cmds ={
                "osascript",
                "-e",
                "do shell script " + cmd + " with administrator privileges"
        };
        return cmds;
    }

    // builds an AppleScript string literal holding the given text
    private static String toAppleScriptString(String value) {
        String text = value == null ? "" : value;
        // Backslashes are escaped before quotes so the backslashes added for quotes are not
        // doubled; a"b becomes "a\"b", and null becomes "".
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
