/*
 * Sends a plain text body with file attachments by wrapping them in a MIME message before the base
 * mail client sends it. The text body sits in part 0 of the MimeMessage. Before each send,
 * buildMessage cuts the parts back to that one and appends the queued attachments. With
 * attachments, the MIME body goes into a temporary file that the base class sends, and the MIME
 * headers are added after the base headers; with none, the text goes out unchanged. runAction
 * claims the action under actionLock, then clears busy, deletes the temporary file and returns to
 * idle whether the send succeeds or fails.
 */
package WeldeLor;

import java.io.File;
import java.util.Vector;

public class AttachmentMailer extends MailClient { 
	private MailListener mailListener;
	/**
	 * 0 means idle and 1 means a send is running; isIdle reads it, and runAction changes it only
	 * under actionLock.
	 */
	private int actionState=0;
	private MimeMessage mimeMessage;
	/**
	 * MIME headers from the last build, added to the base headers by getHeaders; empty when the
	 * message had no attachments.
	 */
	private String mimeHeaders="";
	/**
	 * Set at the end of buildMessage and cleared in runAction's finally block; while it is set,
	 * setMessageText, addNamedAttachment and buildMessage throw error 166.
	 */
	private boolean busy=false;
	/**
	 * Holds the written MIME body during a send; runAction deletes it and sets this back to null
	 * afterwards.
	 */
	private File tempFile=null;
	private Vector attachments=new Vector();
	/**
	 * Encoding code that setMessageText applies to the text part, except when the charset is
	 * ISO-2022-JP; read and written through the "MessageTextEncoding" option.
	 */
	private int textEncoding=1;
	/**
	 * When true, buildMessage renames each attachment to its file name before adding it to the
	 * message.
	 */
	private boolean overrideFilename=false;
	
	public AttachmentMailer(Object listener,Object logger){
		super(listener,logger);
		// Kept only if it is a MailListener; otherwise mailListener stays null and the on*
		// callbacks forward nothing.
		if(listener instanceof MailListener){
			mailListener=(MailListener)listener;
		}
		reset();
	}
	/**
	 * Returns all per-message state to its defaults and creates a new MimeMessage that shares
	 * actionLock and has one empty text part; a MailException from adding that part is ignored.
	 */
	private void reset(){
		actionState=0;
		mimeHeaders="";
		busy=false;
		tempFile=null;
		attachments=new Vector();
		textEncoding=1;
		overrideFilename=false;
		mimeMessage=new MimeMessage(null,actionLock);
		mimeMessage.setBufferSize(1000);
		try{
			mimeMessage.getParts().add(new TextBodyPart());
		}
		catch(MailException e){}
	}

	@Override
	public void resetAll() {
		reset();
	}

	@Override
	public void dispose(boolean terminate){
		if(mimeMessage!=null){mimeMessage.dispose();}
		super.dispose(terminate);
	}

	@Override
	protected String config(ConfigOption op) throws MailException{
		if(op.is("MessageTextEncoding")){
			if(op.isGet()){
				return(""+textEncoding);
			}
			textEncoding=op.getInt();
		}
		else if(op.is("OverrideFilename")){
			if(op.isGet()){
				return(""+getOverrideFilename());
			}
			setOverrideFilename(op.getBoolean());
		}
		else if(op.is("AttachmentType")){
			int index=op.getIndex();
			if(op.isGet()){
				return(((MailAttachment)attachments.get(index)).getContentType());
			}
			((MailAttachment)attachments.get(index)).setContentType(op.getString());
		}
		else if(op.is("AttachmentEncoding")){
			int index=op.getIndex();
			if(op.isGet()){
				return(""+((MailAttachment)attachments.get(index)).getEncoding());
			}
			((MailAttachment)attachments.get(index)).setEncoding(op.getInt());
		}
		else{
			return(super.config(op));
		}
		return("");
	}

	public void addNamedAttachment(String filename) throws MailException {
		if(busy){throw new MailException(166,"Busy performing current action.");}
		// Wraps the file name in an attachment whose other fields are empty or null.
		this.addAttachment(new MailAttachment(filename,"",null,""));
	}

	@Override
	public void send() throws MailException {
		// Action 1 is a send and action 0 is an interrupt; runAction handles both.
		this.runAction(1);
	}

	@Override
	public void interrupt() throws MailException {
		this.runAction(0);
	}

	@Override
	public boolean isIdle(){
		return(actionState==0);
	}

	@Override
	protected void clearMessage(){
		if(attachments!=null){attachments.clear();}
		super.clearMessage();
	}

	/**
	 * Hook for performSend: true writes the MIME body to a temporary file, false builds it in
	 * memory in buildMessage.
	 */
	protected boolean shouldSend() {
		return true;
	}

	protected void performSend() throws MailException{
		// A message that is already built, with busy set, is not built again.
		if(!busy){
			buildMessage(shouldSend());
		}
	}

	private void buildMessage(boolean performsend) throws MailException{
		if(busy){throw new MailException(166,"Busy performing current action.");}
		// Cutting back to the text part stops attachments from an earlier build being added twice.
		mimeMessage.setPartCount(1);
		Vector bodyParts = mimeMessage.getParts();
		for(int i=0; i<getAttachmentCount(); i++){
			MailAttachment attachment=(MailAttachment)attachments.get(i);
			if(overrideFilename){
				attachment.setName(attachment.getFileName());
			}
			bodyParts.add(attachment);
		}
		if(getAttachmentCount()>0){
			if(performsend){
				// Sending path: the body is written to a temporary file, the base text becomes
				// only the MIME preamble, and the base class is pointed at the file.
				tempFile = tempFiles.createTempFile();
				mimeMessage.setOutput(Streams.openOutput(tempFile.getAbsolutePath()));
				mimeMessage.write(3);
				mimeHeaders=mimeMessage.getHeaders();
				super.setMessageText("\r\nThis is a message encoded in MIME format.\r\n\r\n");
				setMessageFile(tempFile.getAbsolutePath());
			}
			else{
				// In-memory path: the preamble and the decoded MIME content together become the
				// base message text.
				mimeMessage.build();
				mimeHeaders=mimeMessage.getHeaders();
				super.setMessageText("\r\nThis is a message encoded in MIME format.\r\n\r\n"
					+Streams.decode(mimeMessage.getContent(),charsetInfo.getCharset()));
			}
		}
		else{
			// With no attachments there are no MIME headers, the base gets the text decoded from
			// part 0, and any earlier message file is cleared.
			mimeHeaders="";
			super.setMessageText(this.getMessageText());
			super.setMessageFile("");
		}
		busy = true;
	}

	private void runAction(int action) throws MailException {
		switch(action){
		case 1:
			// The check and the claim happen together under the lock, so of two sends started at
			// once the second gets error 166.
			synchronized(actionLock){
				if(actionState!=0){throw new MailException(166,"Busy performing current action.");}
				startAction();
				actionState=action;
			}
			try{
				performSend();
				super.execute(3);
			}
			finally{
				busy = false;
				if(tempFile!=null){
					try{
						// A false result from delete counts as a failure only if the file still
						// exists; the failure is reported as warning 304 and not thrown, so the
						// outcome of the send stands.
						if(!tempFile.delete() && tempFile.exists()){throw new java.io.IOException("not deleted");}
					}
					catch(Exception e){
						reportWarning(new MailException(304, "Could not delete temporary file \""+tempFile.getName()+"\"."));
					}
					tempFile=null;
				}
				synchronized(actionLock){
					actionState=0;
				}
			}
			return;
		case 0:
			// Interrupting takes no lock and leaves actionState unchanged.
			doInterrupt();
			return;
		}
	}

	@Override
	public String getHeaders(){
		return( super.getHeaders() + mimeHeaders);
	}

	public Vector getAttachments() {
		// Returns the field itself, so a caller's changes affect the next build.
		return attachments;
	}

	public int getAttachmentCount() {
		return attachments.size();
	}

	public boolean getOverrideFilename() {
		return overrideFilename;
	}

	public void setOverrideFilename(boolean override) {
		this.overrideFilename = override;
	}
	public void addAttachment(MailAttachment attachment){
		// Queued attachments reach the message only at the next buildMessage.
		attachments.add(attachment);
	}

	@Override
	public String getMessageText(){
		try {
			// Decodes part 0 with the current charset; a MailException gives "".
			return(Streams.decode(mimeMessage.getPartData(0),charsetInfo.getCharset()));
		}
		catch(MailException e) {}
		return("");
	}

	@Override
	public void setMessageText(String body) throws MailException {
		if(busy){throw new MailException(166,"Busy performing current action.");}
		// For ISO-2022-JP the part encoding is forced to 0. For other charsets, the charset
		// attribute is set only when the charset name is not empty, and textEncoding is applied.
		if("ISO-2022-JP".equalsIgnoreCase(charsetInfo.getCharset())){
			mimeMessage.setPartEncoding(0,0);
			mimeMessage.setPartAttributes(0,"charset=\""+charsetInfo.getCharset()+"\"");
		}
		else{
			if(charsetInfo.getCharset().length()>0){
				mimeMessage.setPartAttributes(0,"charset=\""+charsetInfo.getCharset()+"\"");
			}
			mimeMessage.setPartEncoding(0,textEncoding);
		}
		mimeMessage.setPartContentType(0,"text/plain");
		// A null body is stored as emptyBody.
		mimeMessage.setPartData(0,body==null?emptyBody:charsetInfo.encode(body));
	}

	@Override
	public void onError(String errorText,int errorNumber,String context, String richReason){
		if(mailListener!=null){mailListener.fireError(errorText,errorNumber,context);}
	}

	@Override
	public void onMessageStatus(int messageId, String status){
		if(mailListener!=null){mailListener.fireMessageStatus(messageId,status);}
	}
	
	@Override
	public void onContinue(int continueTime){
		if(mailListener!=null){mailListener.fireContinue(continueTime);}
	}
	
	@Override
	public void onTransfer(int direction, long bytesTransferred, byte[] chunk){
		// The chunk argument is ignored; the chunk passed on comes from progressSources for that
		// direction and byte count.
		if(mailListener!=null){mailListener.fireTransfer(direction,bytesTransferred,progressSources[direction].getChunk(bytesTransferred));}
	}
	
	@Override
	public void onStatusCode(int statusCode){
		if(mailListener!=null){mailListener.fireStatusCode(statusCode);}
	}
	
	@Override
	public void onStatus(int statusCode, String status){
		if(mailListener!=null){mailListener.fireStatus(statusCode,status);}
	}
}
