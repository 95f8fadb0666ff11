package com.kakao.digitalitem.image.lib;

/**
 * 디코딩된 이미지 frame 하나. ImageFrameLruCache와 EmojiImageFrameLruCache의 frame map이 frame
 * index별로 보관한다.
 */
public class ImageFrame {
}
