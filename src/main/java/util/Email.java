package util;

import java.io.PrintStream;
import java.net.Socket;

/**
A simple class for sending mail.  You do not actually send the mail,
the SMTP transfer agent on the given host does that for you.  Errors
are printed, not thrown.
*/

public class Email implements Runnable{
    // because email timing is not critical, and so slow sometimes we ignore
    // the responses from the servers.
    private Thread background;
    private String toAddr;
    private String fromAddr;
    private String subject;
    private String body;
    private String host;
    private final static long DELAY = 250;

    public Email(String host, String toAddr, String fromAddr, 
                 String subject, String body) {
        this.host = host;
        this.toAddr = toAddr;
        this.fromAddr = fromAddr;
        this.body = body;
        this.subject = subject;
    }

    public synchronized void setTo(String s) {
        toAddr = s;
    }
    
    public synchronized void setFrom(String s) {
        fromAddr = s;
    }
    
    public synchronized void setSubject(String s) {
        subject = s;
    }

    public synchronized void setBody(String s) {
        body = s;
    }

    public synchronized void setHeader(String to, String from, String subject){
        toAddr = to; fromAddr = from; this.subject = subject;
    }

    public synchronized void setHost(String s) {
        host = s;
    }

    public synchronized void send() {
        try {
            Socket s = new Socket(host, 25);
            PrintStream out = new PrintStream(s.getOutputStream());
            // The HELO line sends the server's host name, not this machine's name.
            out.println("HELO " + host);
            out.flush();
            out.println("MAIL FROM: " + fromAddr);
            out.flush();
            delay();
            out.println("RCPT TO: " + toAddr);
            out.flush();
            delay();
            out.println("DATA");
            out.flush();
            delay();
            out.println("To: " + toAddr);
            // The extra "\n" ends the message headers; the line "." alone ends DATA, so each body
            // line that starts with "." gets another one, which the server takes off.
            out.println("Subject: " + subject + "\n");
            out.println(("\n" + body).replace("\n.", "\n..").substring(1));
            out.println(".");
            out.flush();
            delay();
            out.println("QUIT\n");
            out.flush();
            delay();
            out.close();
            s.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Busy-waits for about 250 ms, keeping the CPU busy while the object lock is held.
     */
    private void delay() {
        for (long begin = System.currentTimeMillis();
             (System.currentTimeMillis() - begin < DELAY);
            ) {
        }
    }
    
    public void run() {
        send();
    }
    
    /**
     * Sends on a new thread so the caller does not wait for the delays.
     */
    public void sendInBackground() {
        background = new Thread(this);
        background.start();
    }
}
