<?xml version='1.0' encoding='ISO-8859-1' ?>
<helpset version="2.0">
  <title>TESD Help</title>
  <maps>
    <homeID>welcome</homeID>
    <mapref location="help/map.jhm"/>
  </maps>
  <view>
    <name>TOC</name>
    <label>Contents</label>
    <type>javax.help.TOCView</type>
    <data>help/toc.xml</data>
  </view>
</helpset>
