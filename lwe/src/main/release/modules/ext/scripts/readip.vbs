' Lists the IP-enabled network adapters for NetworkAdapterWindowsUtil (run through cscript).
' No argument: every adapter, each between "beginrow" and "endrow".
' An adapter description as argument: that adapter's lines, or "no record".
Option Explicit

Dim wmi, config, wanted, found
Set wmi = GetObject("winmgmts:\\.\root\cimv2")
wanted = ""
If WScript.Arguments.Count > 0 Then wanted = Trim(WScript.Arguments(0))
found = False

For Each config In wmi.ExecQuery("SELECT * FROM Win32_NetworkAdapterConfiguration WHERE IPEnabled = True")
    If wanted = "" Or Trim(config.Description) = wanted Then
        found = True
        WScript.Echo "beginrow"
        WScript.Echo "Index: " & config.Index
        WScript.Echo "Description: " & config.Description
        WScript.Echo "DHCPEnabled: " & config.DHCPEnabled
        ' The MAC address holds colons, so its value follows a semicolon.
        WScript.Echo "MACAddress;" & config.MACAddress
        WScript.Echo "IPAddress:" & JoinList(config.IPAddress)
        WScript.Echo "IPSubnet:" & JoinList(config.IPSubnet)
        WScript.Echo "DefaultIPGateway:" & JoinList(config.DefaultIPGateway)
        WScript.Echo "endrow"
    End If
Next

If wanted <> "" And Not found Then WScript.Echo "no record"

' Comma list of an array property; WMI gives Null when it is empty.
Function JoinList(values)
    If IsNull(values) Then
        JoinList = ""
    Else
        JoinList = Join(values, ",")
    End If
End Function
