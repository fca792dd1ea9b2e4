/*
 * Carries one message string: the no-argument constructor leaves it null, and the other
 * constructor stores its argument through setMessage.
 */
package retrofit.models;

public class ErrorJson2 {

    private String Message;

    public ErrorJson2(){
    }

    public ErrorJson2(String message){
        setMessage( message );
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }


}
