/*
 * Sends one form-encoded HTTP/1.0 POST and exposes the response as lines. The constructor writes a
 * hand-built request over a raw socket, either straight to the host or, when DataBridge names a
 * proxy, to that proxy with an absolute URL. It keeps the first response line so that readLine
 * returns it before reading further. If the socket path fails or the proxy answers 407, it retries
 * through URLConnection and reads the reply as Big5. Callers read with readLine or readAllLine,
 * then close.
 */
package com.taltelin.smn.conn;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;

public class SocketURL {

  private Socket socket=null;
  private OutputStream outputStream=null;
  private InputStream inputStream=null;
  private InputStreamReader inputStreamReader=null;
  private BufferedReader bufferedReader=null;
  private String firstStatement=null;
  private String httpRequest;

  /**
   * Null arguments stay null; non-null ones are trimmed before use.
   */
  public SocketURL(String domain,int port,String path,String arg,String encode){

    if(encode!=null)
      encode=encode.trim();
    if(domain!=null)
      domain=domain.trim();
    if(arg!=null)
      arg=arg.trim();
    if(path!=null)
      path=path.trim();





    if (DataBridge.proxyName == null){

      httpRequest="POST "+path+" HTTP/1.0\r\n"+"Accept: image/gif, image/x-xbitmap, image/jpeg, image/pjpeg, */*\r\n"+
                  "Accept-Language: zh-hk\r\n"+
                  "Accept-Encoding: gzip, deflate\r\n"+
                  "User-Agent: Mozilla/4.0 (compatible; MSIE 5.5; Windows 98)\r\n"+
                  "Content-Type: application/x-www-form-urlencoded\r\n"+
                  "Connection: Close\r\n";
      // The body follows the blank line. Without arg, the request carries a zero length and no
      // body.
      if(arg!=null)
        httpRequest+="Content-length: "+arg.length()+"\r\n\r\n"+arg;
      else
        httpRequest+="Content-length: 0\r\n\r\n";
    }else{
      // A proxy needs the full URL in the request line, so the domain is put in front of the path
      // here.
      httpRequest="POST http://"+domain+path+" HTTP/1.0\r\n"+"Accept: image/gif, image/x-xbitmap, image/jpeg, image/pjpeg, */*\r\n"+
                  "Accept-Language: zh-hk\r\n"+
                  "Accept-Encoding: gzip, deflate\r\n"+
                  "User-Agent: Mozilla/4.0 (compatible; MSIE 5.5; Windows 98)\r\n"+
                  "Content-Type: application/x-www-form-urlencoded\r\n"+
                  "Connection: Close\r\n";
      if(arg!=null)
        httpRequest+="Content-length: "+arg.length()+"\r\n\r\n"+arg;
      else
        httpRequest+="Content-length: 0\r\n\r\n";

    }




    try{
      if (DataBridge.proxyName == null)
        socket=new Socket(InetAddress.getByName(domain),port);
      else

        socket=new Socket(InetAddress.getByName(DataBridge.proxyName),DataBridge.proxyPort);

      outputStream=socket.getOutputStream();
      outputStream.write(httpRequest.getBytes());
      outputStream.flush();

      inputStream=socket.getInputStream();
      inputStreamReader=new InputStreamReader(inputStream,encode);
      bufferedReader=new BufferedReader(inputStreamReader);
      // The first line is read now to detect a proxy refusal and is kept so that readLine still
      // returns it. If the server sends nothing, the line is null and the next check throws, which
      // also leads to the fallback.
      firstStatement=bufferedReader.readLine();


      if (firstStatement.toLowerCase().indexOf("407 proxy")>=0)
         throw new Exception("407 proxy");

    }catch(Exception e){
      // Clears all state from the failed attempt before the fallback fills it again.
      writeLog("New Socket Exception:"+e);
      e.printStackTrace();
      socket=null;
      firstStatement=null;
      outputStream=null;
      inputStream=null;
      inputStreamReader=null;
      bufferedReader=null;

      try{
        // The fallback connects straight to the domain and port, without the proxy settings, and
        // reads with Big5 rather than encode.
        String urlString="http://"+domain+":"+port+path;
        URL url=new URL(urlString);
        URLConnection urlConnection=url.openConnection();
        urlConnection.setDoInput(true);
        urlConnection.setDoOutput(true);
        urlConnection.setAllowUserInteraction(true);
        urlConnection.setUseCaches(false);

        // The body is written before connect and getInputStream. Without arg, no output stream is
        // opened.
        if(arg!=null){
          OutputStream outputs=urlConnection.getOutputStream();
          outputStream=outputs;
          BufferedWriter bw=new BufferedWriter(new OutputStreamWriter(outputStream));
          bw.write(arg);
          bw.flush();
          bw.close();
        }

        urlConnection.connect();
        inputStream=urlConnection.getInputStream();
        inputStreamReader=new InputStreamReader(inputStream,"Big5");
        bufferedReader=new BufferedReader(inputStreamReader);
      }catch(Exception ee){
        // If the fallback also fails, bufferedReader stays null, and readLine then logs the error
        // and returns null.
        writeLog("New URL Exception:"+ee);
        ee.printStackTrace();
      }
    }
  }


  public InputStream getInputStream(){
    return inputStream;
  }

  public InputStreamReader getInputStreamReader(){
    return inputStreamReader;
  }

  public BufferedReader getBufferedReader(){
    return bufferedReader;
  }

  /**
   * Each close has its own try, so a null or failing stream does not stop the rest.
   */
  public void close(){
    try{socket.close();socket=null;}catch(Exception e){}
    try{outputStream.close();outputStream=null;}catch(Exception e){}
    try{inputStream.close();inputStream=null;}catch(Exception e){}
    try{inputStreamReader.close();inputStream=null;}catch(Exception e){}
    try{bufferedReader.close();inputStream=null;}catch(Exception e){}
  }

  /**
   * Returns the held first line once, then reads from the stream; null means end of stream or an
   * error.
   */
  public String readLine(){
    try{
      String returnStatement=null;
      if(firstStatement!=null)
      {
        returnStatement=firstStatement;
        firstStatement=null;
      } else {
        returnStatement=bufferedReader.readLine();
      }

    if(DataBridge.isDebugMode())
      writeLog(""+returnStatement);

    return returnStatement;
    }catch(Exception e){
      writeLog("readLine() Exception:"+e);
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Reads all remaining lines and joins them with single spaces.
   * @param isHTML boolean, not used
   * @return String, or null if nothing was read
   */
  public String readAllLine(boolean isHTML){
    // Any line still held for readLine is left out. For example, remaining lines "a" and "b" give
    // "a b".
    try{
      String thisLine;
      String message=null;
      while((thisLine=bufferedReader.readLine()) != null){
        if (message == null) {
          message = thisLine;
        } else {
          message += " " + thisLine;
        }
      }
      return message;
    }catch(Exception e){
      writeLog("readLine() Exception:"+e);
      e.printStackTrace();
      return null;
    }
  }

  protected static void writeLog(String slog){
    slog="["+DataBridge.getFormattedTime()+"]["+Thread.currentThread().getName()+"\t][SocketURL] "+slog;
    if(DataBridge.debugMode)
      System.out.println(slog);
  }
}
