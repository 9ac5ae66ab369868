/*
 * Mutable holder for one device's block upload progress: block index, length and quantity, the
 * bytes and blocks uploaded so far, and the size of the last block. It has no logic of its own.
 * The setters accept any value and nothing keeps the counters consistent with each other, so
 * callers own those rules.
 */
package com.lanrotor.cherryroam.mina.msg;

public class FotaPackUploadDatParams {

	private String deviceMac;

	/**
	 * These three int fields share one declaration, and each starts at zero.
	 */
	private int blockIndex, blockLength, blockQuantity;

	private int uploadedSize;

	private int uploadedBlockQuantity;

	private int lastBlockSize;

	public String getDeviceMac() {
		return deviceMac;
	}

	public void setDeviceMac(String deviceMac) {
		this.deviceMac = deviceMac;
	}

	public int getBlockIndex() {
		return blockIndex;
	}

	public void setBlockIndex(int index) {
		this.blockIndex = index;
	}

	public int getBlockLength() {
		return blockLength;
	}

	public void setBlockLength(int length) {
		this.blockLength = length;
	}

	public int getBlockQuantity() {
		return blockQuantity;
	}

	public void setBlockQuantity(int quantity) {
		this.blockQuantity = quantity;
	}

	public int getUploadedSize() {
		return uploadedSize;
	}

	public void setUploadedSize(int uploadedSize) {
		this.uploadedSize = uploadedSize;
	}

	public int getLastBlockSize() {
		return lastBlockSize;
	}

	public void setLastBlockSize(int lastBlockSize) {
		this.lastBlockSize = lastBlockSize;
	}

	public int getUploadedBlockQuantity() {
		return uploadedBlockQuantity;
	}

	public void setUploadedBlockQuantity(int uploadedBlockQuantity) {
		this.uploadedBlockQuantity = uploadedBlockQuantity;
	}

}
