package com.zenridor.comm.transfer.dipmgr;

import com.zenridor.common.LWEI18N;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.Socket;

import org.openide.modules.InstalledFileLocator;
import org.openide.util.Exceptions;

public class ConnectionManager {
    private static ConnectionManager instance = null;
    /**
     * Shared by every caller; releaseConnection nulls it so that the next prepareConnection opens
     * a new socket.
     */
    private static Socket socket;
    private static final int DEFAULT_PORT = 15557;

    private static BufferedReader br;
    private static BufferedWriter bw;
    private static int serverPort;

    private Process process;

    private ConnectionManager() {
    }

    public static ConnectionManager getInstance() {
        if (null == instance) {
            instance = new ConnectionManager();
        }
        // Reset to DEFAULT_PORT on every call, not only when the instance is first created.
        serverPort = DEFAULT_PORT;
        return instance;
    }

    /**
     * count is the number of failed connects so far. Each failure sleeps 200 ms and recurses with
     * count + 1, so starting from 0 there are at most ten attempts before the localized message is
     * logged and an IOException is thrown.
     */
    public boolean prepareConnection(int count) throws IOException {
        if (count >= 10) {
            Exceptions.printStackTrace(new Exception(LWEI18N.getInstance().getProperty("i18n.ConnectionManager.IPError", "Can't add ip due to IP pool stub error.")));
            throw new IOException();
        }
        if (socket == null) {
            try {
                socket = new Socket("127.0.0.1", serverPort);
            } catch (IOException e) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e1) {
                }
                socket = null;
                ++count;
                return prepareConnection(count);
            }
        }
        // An existing socket is not reconnected, but its streams get new reader and writer
        // wrappers and a fresh "ready" line is awaited.
        InputStream is = socket.getInputStream();
        OutputStream os = socket.getOutputStream();
        br = new BufferedReader(new InputStreamReader(is));
        bw = new BufferedWriter(new OutputStreamWriter(os));
        // At end of stream readLine gives null, which makes the result false rather than throwing.
        return "ready".equalsIgnoreCase(br.readLine());
    }

    public boolean resetConnection() throws IOException {
        releaseConnection();
        return prepareConnection(0);
    }

    /**
     * Each resource is nulled after closing, so a second call does nothing; endRequest relies on
     * this.
     */
    public void releaseConnection() throws IOException {
        if (bw != null) {
            bw.close();
            bw = null;
        }
        if (br != null) {
            br.close();
            br = null;
        }
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }

    /**
     * Reconnects, sends the command and the MAC on separate lines, and parses the reply as the
     * interface index. It returns -1 when the service isn't ready, when the reply starts with
     * "error" in any case, or when I/O fails.
     */
    public int queryIfIndex(String macAddr) {
        int ret = -1;
        String command = "findindexbymac" + '\n';

        try {
            boolean conReady = resetConnection();
            if (conReady) {
                bw.write(command);
                bw.write(macAddr + '\n');
                bw.flush();

                String resp = br.readLine();
                if (!resp.toLowerCase().startsWith("error")) {
                    ret = Integer.parseInt(resp);
                }
            }
        } catch (IOException e) {
            Exceptions.printStackTrace(e);
        }
        return ret;
    }

    public String[] addIPAddress(int ifIndex, String targetIP, String targetMsk) {
        String[] resp = new String[2];

        String command = "addip" + '\n';
        StringBuilder data = new StringBuilder();
        data.append(ifIndex);
        data.append("|");
        data.append(targetIP);
        data.append("|");
        data.append(targetMsk);
        data.append('\n');
        try {
            bw.write(command);
            bw.write(data.toString());
            bw.flush();

            String retData = br.readLine();
            // The reply's first two '|'-separated fields fill the result; if I/O throws, both
            // entries stay null.
            resp[0] = retData.split("\\|")[0];
            resp[1] = retData.split("\\|")[1];
        } catch (IOException e) {
            Exceptions.printStackTrace(e);
        }

        return resp;
    }

    public void endRequest() {
        String command = "end" + '\n';

        try {
            bw.write(command);
            bw.flush();
            String resp = br.readLine();
            if (resp.equalsIgnoreCase("endok")) {
                releaseConnection();
            }
        } catch (IOException e) {
            Exceptions.printStackTrace(e);
        } finally {
            try {
                releaseConnection();
            } catch (IOException e) {
                Exceptions.printStackTrace(e);
            }
        }
    }

    public void startService() throws Exception {
        runScript();
    }

    private void runScript() throws Exception {
        File scriptFile = new File(System.getProperty("java.io.tmpdir") + "runIPServer.bat");
        String line;
        BufferedReader script_br = null;

        writeScript(scriptFile);

        // run bat command
        String cmds[] = {scriptFile.getAbsolutePath(), "" + serverPort};
        try {
            // The handle is kept so that stopService can destroy it.
            process = Runtime.getRuntime().exec(cmds);
            script_br = new BufferedReader(new InputStreamReader(process.getInputStream()));
            // Echoes the script's output until a line contains "server started" in any case, then
            // returns with the process still running; end of output also ends the loop.
            while ((line = script_br.readLine()) != null) {
                System.out.println(line);
                if (line.toLowerCase().contains("server started")) {
                    break;
                }
            }
        } finally {
            if (script_br != null) {
                try {
                    script_br.close();
                } catch (IOException e) {
                    Exceptions.printStackTrace(e);
                }
            }
        }
    }

    private void writeScript(File scriptFile) throws Exception {
        // The old script is removed first so that createNewFile can succeed; a false result aborts
        // the start with an IOException.
        scriptFile.delete();
        boolean created = scriptFile.createNewFile();
        if (!created) {
            throw new IOException();
        }
        String packageName = "com.zenridor.lwe"; // the module's code name base: a package name finds platform/modules/ext
        File libPath = InstalledFileLocator.getDefault().locate("modules/ext", packageName, false);
        BufferedWriter bw_script = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(scriptFile)));

        try {
            // write ip util jar full path
            bw_script.write("SET IPUTILJAR=" + libPath.getAbsolutePath() + "\\ComfortIPUtil.jar\r\n");
            // java.exe of the running jre
            String jredir = System.getProperty("java.home");
            // switch for display console, 1:show 0:hide
            String displayConsole = "0";
            bw_script.write("SET JAVAEXE=");
            bw_script.write(jredir + "\\bin\\java.exe\r\n");
            // write vbs script that runs the exe via runas
            bw_script.write("@echo SET objShell = CreateObject(\"Shell.Application\") > %temp%\\sudo.tmp.vbs\r\n");
            // Doubled quotes inside the VBScript string literal keep paths with spaces intact; %1
            // is the port passed to the script.
            bw_script.write("SET args=\" -Duser.dir=\"\"" + libPath.getAbsolutePath() + "\"\" -jar \"\"%IPUTILJAR%\"\" %1\"\r\n");
            bw_script.write("@echo args=%args% >> %temp%\\sudo.tmp.vbs\r\n");
            // The "runas" verb asks Windows to run java.exe with administrator rights;
            // displayConsole is the window style, and 0 hides the window.
            bw_script.write("@echo objShell.ShellExecute \"\"\"%JAVAEXE%\"\"\", args, \"\", \"runas\", ");
            bw_script.write(displayConsole);
            bw_script.write(" >> %temp%\\sudo.tmp.vbs\r\n");
            bw_script.write("@cscript %temp%\\sudo.tmp.vbs\r\n");

            bw_script.flush();
        } finally {
            bw_script.close();
        }
    }

    public void stopService() {
        if (process != null) {
            process.destroy();
        }
    }

}
