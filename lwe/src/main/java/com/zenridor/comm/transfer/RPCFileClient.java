/*
 * Copies files and directories between a local FileObject and a remote side, using an RPC file
 * protocol bound to the given channel. Each public operation opens a remote handle, and a negative
 * id means the call failed. read and write then stream data in chunks of at most 244 bytes,
 * decoding little-endian offset and length fields from bytes 4 to 11 of each response. The private
 * streaming helpers close the remote handle after the last chunk and close the local stream in a
 * finally block.
 */
package com.zenridor.comm.transfer;

import com.zenridor.comm.trans.TransmissionChannel;
import com.zenridor.comm.trans.file.rpc.RPCFileProtocol;
import com.zenridor.comm.trans.rpc.RpcDataTransfer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;

import org.openide.filesystems.FileObject;

public class RPCFileClient
{
	/**
	 * One protocol instance serves every call and wraps the RpcDataTransfer built in the
	 * constructor.
	 */
	private RPCFileProtocol protocol;
	
	public RPCFileClient(TransmissionChannel channel)
	{
		RpcDataTransfer dt = new RpcDataTransfer();
		// The transfer gets its channel before the protocol wraps it.
		dt.setChannel(channel);
		this.protocol = new RPCFileProtocol(dt);
	}
	
	public boolean delete(String path) throws IOException
	{
		return protocol.delete(path);
	}
	
	public boolean exists(String path,boolean isDir) throws IOException
	{
		int result;
		if (isDir)
		{
			result = protocol.openDir(2, path);
		}
		else
		{
			result = protocol.openFile(2, path);
		}
		// Any non-negative handle counts as existing.
		return result>=0;
	}
	
	public boolean create(String path,boolean isDir) throws IOException
	{
		int result;
		if (isDir)
		{
			result = protocol.makeDir(path);
		}
		else
		{
			result = protocol.openFile(7, path);
			// Only creation is wanted, so the new handle is closed at once.
			if (result>=0)
				protocol.close(result);
		}
		return result>=0;
	}
	
	public boolean read(String path,FileObject local) throws IOException
	{
		int fileId = protocol.openFile(2, path);
		if (fileId<0)
			return false;
		// readFile closes the handle.
		readFile(fileId,local);
		return true;
	}
	
	public boolean write(String path,FileObject local,TransferProgressHandler progressHandler) throws IOException
	{
		int fileId = protocol.openFile(3, path);
		// writeFile closes the handle.
		if (fileId>=0)
		{
			writeFile(fileId,local,progressHandler);
		}
		return fileId>=0;
	}

	private void writeFile(int fileID, FileObject localFile,TransferProgressHandler progressHandler) throws IOException
	{
		progressHandler.progress("Downloading file: "+localFile.getNameExt());
		BufferedInputStream in = new BufferedInputStream(localFile.getInputStream());
		int offset = 0;
		int  packSize = 244;
		byte[] dataBuff = new byte[packSize];
		int len=-1;
		long period;
		long start =System.currentTimeMillis();
		try
		{
			// read returns -1 at end of stream, so an empty local file sends no chunk.
			while((len= in.read(dataBuff, 0, packSize))>=0)
			{
				byte[] buff=protocol.write(fileID,offset,len,dataBuff);
				// Rebuilds a little-endian int from response bytes 4 to 7, so 0xF4,0x00,0x00,0x00
				// gives 244; masking each shifted byte stops sign extension.
				offset=(buff[4]&0xff)+((buff[5] << 8)&0xff00)+((buff[6] << 16)&0xff0000)+((buff[7] << 24)&0xff000000);
				int dataLen = ((buff[8]&0xff)+((buff[9] << 8)&0xff00)+((buff[10] << 16)&0xff0000)+((buff[11] << 24)&0xff000000));
			
				// The next chunk's offset is the offset the server reported plus the bytes just
				// sent.
				offset += len;
				long end = System.currentTimeMillis();
				period = end-start;
				if (period > 0 && offset >= 0)
				{
					// Reports the bytes read locally, not a length from the response.
					progressHandler.progress(len);
				}
			}
			protocol.close(fileID);
		}
		finally
		{
			in.close();
		}
	}
	
	private void readFile(int fileID, FileObject localFile) throws IOException
	{
		BufferedOutputStream os = new BufferedOutputStream(localFile.getOutputStream());
		int offset =0;
		int  dataLen = 244;
		int len=-1;
		try
		{
			do
			{
				byte[] buff=protocol.read(fileID,offset,dataLen);
				offset=(buff[4]&0xff)+((buff[5] << 8)&0xff00)+((buff[6] << 16)&0xff0000)+((buff[7] << 24)&0xff000000);
				// Bytes 8 to 11 hold the number of payload bytes returned, decoded the same way.
				len= ((buff[8]&0xff)+((buff[9] << 8)&0xff00)+((buff[10] << 16)&0xff0000)+((buff[11] << 24)&0xff000000));
				offset += len;
				if (len > 0)
				{
					// payload starts after the 12-byte response header
					os.write(buff,12,len);
					os.flush();
				}
			}while(len>=dataLen);
			protocol.close(fileID);
		}
		finally
		{
			os.close();
		}
	}
	
}
