package id.co.raltatec.android.net.http;

import id.co.raltatec.android.common.NLog;
import id.co.raltatec.android.common.NNetUtils;
import id.co.raltatec.android.common.TError;
import id.co.raltatec.android.common.stdc;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.util.zip.GZIPInputStream;

/**
 * Runs a single HTTP GET and turns the outcome, or any failure, into a JHttpResponse.
 */
public class JHttpResponseProducer
	{
	
	/**TAG for Log when invoking Logcat*/
	private static final String KTag = "JHttpResponseProducer";
	
	/**A pointer to HTTP request instance needed in processing HTTP communication*/
	protected final JHttpRequest iHttpRequest;
	
	protected MAsyncHttpTaskListener iListener;
	
	protected int iConnectTimeout;
	
	protected int iReadTimeout;
	
	public JHttpResponseProducer( JHttpRequest aHttpRequest,
			MAsyncHttpTaskListener aListener )
		{
		iHttpRequest = aHttpRequest;
		iListener = aListener;
		// Both timeouts start at zero and are passed as they stand to PrepareHttpGetL on each
		// request.
		iConnectTimeout = 0;
		iReadTimeout = 0;
		}
	
	/**
	 * Performs a GET for iHttpRequest and returns a JHttpResponse. Failures are never thrown; they
	 * come back as a TError number with a one-byte zero body and an empty content type.
	 * Cancellation of aTask is checked anew before each step and after each read.
	 */
	public JHttpResponse generateGetResponse( AsyncTask<?, ?, ?> aTask )
		{
		/* a miniBuf where in we store the incoming data from http input stream
		 * before we append to the big bufOut */
		byte[] miniBuf = new byte[ 256 ];
		
		JHttpResponse result = null;
		
		if(aTask.isCancelled())
			{
			NLog.d( KTag, "is cancelled is true - cancelling" );
			result = CreateCancelResponse();
			}
		else
			{
			/* created an http connection instance and set its properties to
			 * be used to pull the http input stream. */
			HttpURLConnection con = null;
			
			try
				{
				// Connection setup failures are mapped to distinct error codes: a bad URL gives
				// KErrBadName, a protocol failure gives KErrNotSupported, and any other I/O
				// failure gives KErrCouldNotConnect.
				con = NNetUtils.PrepareHttpGetL( ( iHttpRequest.Url() ),
						iConnectTimeout, iReadTimeout,
						iHttpRequest.AdditionalHeaders() );
				}
			catch(MalformedURLException aMalformedUrlEx)
				{
				NLog.d( KTag, "MalformedURLException raised" );
				result = new JHttpResponse( TError.KErrBadName.Number(),
						new byte[]
							{ 0 }, "" );
				return result;
				}
			catch(ProtocolException aProtocolEx)
				{
				NLog.d( KTag, "ProtocolException raised" );
				result = new JHttpResponse( TError.KErrNotSupported.Number(),
						new byte[]
							{ 0 }, "" );
				return result;
				}
			catch(IOException aIoEx)
				{
				NLog.d( KTag, "IOException raised" );
				result = new JHttpResponse( TError.KErrCouldNotConnect
						.Number(), new byte[]
					{ 0 }, "" );
				return result;
				}
			
			con.setInstanceFollowRedirects( true );
			
			boolean isGzipEncoding = false;
			
			int responseCode = 0;
			
			/* determine the content encoding. */
			NLog.d( KTag,
					"checking cancellation before determining the content type" );
			if(aTask.isCancelled())
				{
				NLog.d( KTag, "is cancelled is true - cancelling" );
				result = CreateCancelResponse();
				return result;
				}
			else
				{
				
				// A null encoding means plain data. Any encoding other than gzip is also read as
				// is, without decoding.
				if(con.getContentEncoding() == null)
					{
					isGzipEncoding = false;
					}
				else if(con.getContentEncoding().equalsIgnoreCase( "gzip" ))
					{
					isGzipEncoding = true;
					}
				
				}
			
			InputStream inStream = null;
			/* obtain response code, check if response code is within 200-399
			 * and reading it before streaming it */
			NLog.d( KTag, "checking cancellation before getting the content" );
			if(aTask.isCancelled())
				{
				NLog.d( KTag, "is cancelled is true - cancelling" );
				result = CreateCancelResponse();
				return result;
				}
			else
				{
				try
					{
					responseCode = con.getResponseCode();
					}
				catch(IOException aIoEx)
					{
					NLog.d(
							KTag,
							"exception occurs when obtaining response code: "
									+ aIoEx.getMessage() );
					result = new JHttpResponse( TError.KErrCouldNotConnect
							.Number(), new byte[]
						{ 0 }, "" );
					return result;
					}
				}
			
			// Only 200 to 399 inclusive get a body. getResponseCode returns -1 for an unparsable
			// status line, and that lands in the error branch below with the code as given.
			if((responseCode >= HttpURLConnection.HTTP_OK)
					&& (responseCode <= 399))
				{
				
				// Every 3xx that was not followed, such as one to another protocol, takes this
				// branch and records where it points.
				if((responseCode >= HttpURLConnection.HTTP_MULT_CHOICE)
						&& (responseCode <= 399))
					{
					/*
					 * HTTP_MULT_CHOICE is used if a link is redirected to other
					 * link.
					 */
					result = new JHttpResponse( responseCode, new byte[]
						{ 0 }, "" );
					
					/* obtain the url of other link */
					String location = con.getHeaderField( "location" );
					// The Location header is copied into the response when present. If it is
					// absent, an empty string is stored so the redirection URL is never null.
					if(location != null)
						{
						result.setRedirectionUrl( con
								.getHeaderField( "location" ) );
						}
					else
						{
						result.setRedirectionUrl( "" );
						}
					
					return result;
					}
				else
					{
					/* get the input stream */
					/* if content is gzip compressed, we have to get unzipped
					 * version of the stream. */
					if(isGzipEncoding)
						{
						NLog.d( KTag, "ready to receive gzip" );
						
						try
							{
							inStream = new GZIPInputStream(
									con.getInputStream() );
							}
						catch(IOException aIoEx)
							{
							NLog.d( KTag, "gzip IOException raised: "
									+ aIoEx.getMessage() );
							// A stream that fails to open, including a bad gzip header, is
							// reported as KErrBadDescriptor.
							result = new JHttpResponse( TError.KErrBadDescriptor
									.Number(), new byte[]
								{ 0 }, "" );
							return result;
							}
						}
					else
						{
						NLog.d( KTag, "ready to receive plain text" );
						
						try
							{
							inStream = con.getInputStream();
							}
						catch(IOException aIoEx)
							{
							NLog.d( KTag, "IOException raised: "
									+ aIoEx.getMessage() );
							result = new JHttpResponse( TError.KErrBadDescriptor
									.Number(), new byte[]
								{ 0 }, "" );
							return result;
							}
						}
					
					/* obtain length of the input stream */
					boolean isContentLengthAvailable = false;
					
					int contentLength = -1;
					
					NLog.d( KTag,
							"checking cancellation before getting the content length" );
					if(aTask.isCancelled())
						{
						NLog.d( KTag, "is cancelled is true - cancelling" );
						result = CreateCancelResponse();
						return result;
						}
					else
						{
						contentLength = con.getContentLength();
						// getContentLength returns -1 when the header is missing or unparsable. A
						// length of zero also counts as unavailable. The value is only logged;
						// reading always continues to end of stream.
						isContentLengthAvailable = contentLength > 0 ? true
								: false;
						}
					
					NLog.d( KTag, "content-length: " + contentLength );
					NLog.d( KTag, "content-length is available: "
							+ isContentLengthAvailable );
					
					/* a big out bufOut where in it will hold all the data
					 * collected from the in input stream */
					final ByteArrayOutputStream baos = new ByteArrayOutputStream();
					
					/* noOfbytesRead */
					int noOfBytesRead = 0;
					
					NLog.d( KTag,
							"checking cancellation before reading" );
					
					/* loop in reading the whole stream */
					boolean isCancelRequested = aTask.isCancelled();
					
					if(isCancelRequested)
						{
						NLog.d( KTag, "is cancelled is true - cancelling" );
						result = CreateCancelResponse();
						return result;
						}
					else
						{
						int totalNoOfBytesRead = 0;
						while(!isCancelRequested)
							{
							
							/* the noOfBytesRead returned by input stream may
							 * not be equal to the number of bytes wrote to the
							 * outbuf. */
							try
								{
								// The buffer is cleared before each read. Only the first
								// noOfBytesRead bytes are ever copied out, so stale bytes never
								// reach the body.
								stdc.memset( miniBuf, 0, miniBuf.length );
								noOfBytesRead = inStream.read( miniBuf );
								}
							catch(IOException aIoEx)
								{
								result = new JHttpResponse(
										TError.KErrCommsBreak.Number(), new byte[]
											{ 0 }, "" );
								return result;
								}
							
							/* total number of bytes read from input stream */
							totalNoOfBytesRead += noOfBytesRead;
							
							/* -1 means end of input stream */
							if(noOfBytesRead == -1)
								{
								break;
								}
							
							/* appending new data (miniBuf) to bufOut (big
							 * buffer) */
							try
								{
								// Running out of memory while the body grows is reported as
								// KErrNoMemory, and the partial data is dropped.
								baos.write( miniBuf, 0, noOfBytesRead );
								
								isCancelRequested = aTask.isCancelled();
								
								}
							catch(OutOfMemoryError aOutOfMemEr)
								{
								return new JHttpResponse(
										TError.KErrNoMemory
												.Number(),
										new byte[]
											{ 0 }, "" );
								}
							catch(Exception aEx)
								{
								return new JHttpResponse(
										TError.KErrNoMemory
												.Number(),
										new byte[]
											{ 0 }, "" );
								}
							}
						
						try
							{
							// The body has already been read completely, so a failure on close
							// does not change the result.
							inStream.close();
							}
						catch(IOException aIgnoreIoEx)
							{
							
							}
						
						if(isCancelRequested)
							{
							NLog.d( KTag,
									"break from loop because of cancel is called" );
							result = CreateCancelResponse();
							return result;
							}
						
						NLog.d( KTag,
								"break from loop because of download completion" );
						
						try
							{
							result = new JHttpResponse(
									responseCode, baos.toByteArray(), con
											.getContentType() );
							}
						catch(OutOfMemoryError aOutOfMemEr)
							{
							// toByteArray makes a second full-size array, so memory can still run
							// out here after the download has finished.
							return new JHttpResponse(
									TError.KErrNoMemory.Number(),
									new byte[]
										{ 0 }, "" );
							}
						catch(Exception aEx)
							{
							return new JHttpResponse(
									TError.KErrGeneral.Number(),
									new byte[]
										{ 0 }, "" );
							}
						}
					}
				}
			else // else to: if((responseCode >= 200) &&
				// (responseCode <= 399))
				{
				/* HTTP return code means there is an error from HTTP server */
				result = new JHttpResponse( responseCode, new byte[]
					{ 0 }, "" );
				return result;
				}
			
			}
		
		return result;
		}
	
	/**
	 * Error responses share one shape: the cancel code, a one-byte zero body and an empty content
	 * type.
	 */
	protected final JHttpResponse CreateCancelResponse()
		{
		JHttpResponse resp = new JHttpResponse(
				TError.KErrCancel.Number(), new byte[]
					{ 0 }, "" );
		return resp;
		}
	}
