/*
 * Asks a CUPS server for its printers with one IPP request and turns the flat list of returned
 * attributes into printer objects. The public method fixes port 631, absorbs failures and keeps
 * only each printer's URI. The protected overload sends the request, groups the attributes and
 * closes the client. Attributes are grouped by position: each name, URI or state fills the newest
 * printer unless that printer already holds that field, in which case a new printer is started.
 */
package oracle.apps.xdo.delivery.ipp;

import java.util.Stack;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.delivery.DeliveryException;

/**
 * The utility class for IPP.
 */
public class IPPUtil {

    private IPPUtil() {
    }

    /**
     * Gets the URI's of printers on the specified host, using the port 631.
     * Returns null when no printers are found or the request fails.
     *
     * @param host The host name or the IP address of the CUPS server.
     * @return The URI's of the printers in an array.
     */
    public static String[] getPrintersOnCUPS(String host) {

        IPPPrinter[] printersOnCUPS;
        try {
            // Any DeliveryException is turned into null here, so a failed request and a server
            // with no printers give the same result.
            printersOnCUPS = IPPUtil.getPrintersOnCUPS(host, 631);
        } catch (DeliveryException ex) {
            printersOnCUPS = null;
        }

        if (printersOnCUPS == null) {
            return null;
        }

        String[] str;
        // An empty array also becomes null, so the caller gets either null or a non-empty array.
        if (printersOnCUPS.length == 0) {
            str = null;
        } else {
            str = new String[printersOnCUPS.length];
            for (int i = 0; i < printersOnCUPS.length; i++) {
                str[i] = printersOnCUPS[i].getUri();
            }
        }

        return str;
    }

    protected static IPPPrinter[] getPrintersOnCUPS(String host, int port) throws DeliveryException {

        IPPClient ippclient = null;
        try {
            // 16386 (0x4002) is the CUPS-Get-Printers operation
            IPPRequest ippreq = new IPPRequest(256, 16386,
                                               1, "utf-8", "en",
                                               "ipp://" + host + ":" + port + "/printers",
                                               "GetPrinters"); // name of the requesting operation
            ippclient = new IPPClient();
            ippclient.openRequest("ipp://"+host+":"+port+"/printers", 
                                  ippreq);

            // The response's printer attributes come back as one flat sequence in the server's
            // order, with no explicit boundary between printers.
            Vector printerAttributes=ippclient.submitRequest().getPrinterAttributes();

            IPPPrinter[] printersOnCUPS;
            Stack printers=new Stack();
            IPPPrinter printer = null;
            IPPAttribute attr;

            // a new printer starts whenever the attribute is already set on the current one
            for(int m=0; m<printerAttributes.size(); m++){
                attr=(IPPAttribute)printerAttributes.elementAt(m);
                if(attr.getName().equalsIgnoreCase("printer-name")){
                    // Example: for name A, uri U1, name B, the name A starts printer 1. U1 then
                    // fills printer 1, because its URI is still null. Name B finds printer 1's
                    // name already set, so it starts printer 2.
                    if(printers.empty() || ((IPPPrinter)printers.peek()).getName()!=null){
                        printer=new IPPPrinter();
                        printers.push(printer);
                    }else{
                        printer=(IPPPrinter)printers.peek();
                    }
                    printer.setName((String)attr.getValue());
                }
                if(attr.getName().equalsIgnoreCase("printer-uri-supported")){
                    if(printers.empty() || ((IPPPrinter)printers.peek()).getUri()!=null){
                        printer=new IPPPrinter();
                        printers.push(printer);
                    }else{
                        printer=(IPPPrinter)printers.peek();
                    }
                    printer.setUri((String)attr.getValue());
                }
                if(attr.getName().equalsIgnoreCase("printer-state")){
                    // The code treats a status of -1 as "state not yet set" on the newest printer.
                    if(printers.empty() || ((IPPPrinter)printers.peek()).getStatus()!=-1){
                        printer=new IPPPrinter();
                        printers.push(printer);
                    }else{
                        printer=(IPPPrinter)printers.peek();
                    }
                    // The state value must be an Integer; any other type throws here, and the
                    // outer catch wraps it in a DeliveryException.
                    printer.setStatus(((Integer)attr.getValue()).intValue());
                }
            }

            printersOnCUPS=new IPPPrinter[printers.size()];
            // A Stack keeps push order, so the array lists printers in the order they first
            // appeared.
            printers.copyInto(printersOnCUPS);
            
            return printersOnCUPS;
        } catch (Exception ex) {
            throw new DeliveryException(ex);
        } finally {
            try {
                // If setup failed before the client was created, ippclient is null here; the
                // resulting exception is swallowed by the inner catch.
                ippclient.closeRequest();
            } catch (Exception ex) {
            }
            ippclient = null;
        }
    }

    public static final String RCS_ID = "$Header: /home/cvs/xdo/java/oracle/apps/xdo/delivery/ipp/IPPUtil.java,v 1.2 2004/11/23 02:36:12 devuser Exp $";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.ipp");
}
