package galrinix.tools;

/**
 * Parses the response from the server. The first parameter is the command. The
 * second parameter is the value. They are delimited by a colon.
 */
public class ServerResponse
{
    public String command = "";
    public String value = "";

    /**
     * Splits at the first colon, so "print:a:b" gives command "print" and value "a:b". With no
     * colon the whole string is the command, so "refresh" gives command "refresh". With a leading
     * colon or a non-String, both stay empty.
     */
    public ServerResponse(Object o){
        if(o instanceof String){
            String s = (String)o;
            int split = s.indexOf(":");
            if(split > 0){
                command = s.substring(0, split);
                value = s.substring(split + 1);
            } else if(split < 0){
                command = s;
            }
        }
    }

}
