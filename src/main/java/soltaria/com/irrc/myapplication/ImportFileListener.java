/*
 * Imports a remote-control definition from a text file chosen in the file picker and appends it to
 * the saved device list. The file is read whole, split on CRLF into key=value lines, and IniParser
 * pulls out brand, model, device note and DeviceKinds. Kind 0 stores a hex rawdata blob with a
 * fixed counter setup; any other kind reads a button table. On success the list is saved and the
 * activity's adapter refreshed; any exception shows the same error toast as a missing file.
 */
package soltaria.com.irrc.myapplication;

import android.widget.Toast;

import com.github.angads25.filepicker.controller.DialogSelectionListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;

/**
 * 导入遥控器文本文件
 */
class ImportFileListener implements DialogSelectionListener {

    final MenuClickListener owner;

    ImportFileListener(MenuClickListener owner){
        this.owner=owner;
    }

    @Override
    public void onSelectedFilePaths(String[] strings) {
        RemoteEntry re;
        RemoteDevice rd;
        IrCodeEntry[] codes;

        String[] lines;
        Toast toast;

        // Only the first selected path is used; an empty selection does nothing.
        if(strings.length==0) return;
        File file = new File(strings[0]);
        if(!file.exists())
        {
            String sinfo = owner.activity.getString(R.string.str_imfile_err)+ strings[0];
            toast=Toast.makeText(owner.activity, sinfo, Toast.LENGTH_SHORT);
            toast.show();
            return;
        }

        try (FileInputStream fin = new FileInputStream(file)) {
            int len = fin.available();
            byte[] buf = new byte[len];
            fin.read(buf);

            String content;
            try {
                // Decoding falls back to the platform default charset if ASCII is unavailable.
                content = new String(buf,"ASCII");
            } catch (UnsupportedEncodingException e) {
                content = new String(buf);
            }

            lines=content.split("\r\n");
            re=new RemoteEntry();
            re.setBrand(IniParser.valueOfKey(lines, "Brand"));
            re.setAlias(IniParser.valueOfKey(lines, "Model"));
            re.setNote(IniParser.valueOfKey(lines,"Device"));
            re.setName(re.getAlias());

            // A missing or non-numeric DeviceKinds value throws here and ends in the error toast,
            // so nothing is added.
            re.setId(Integer.valueOf(IniParser.valueOfKey(lines,"DeviceKinds")));

            rd=new RemoteDevice();
            rd.setRemote(re);
            // The display name is Brand_Model, e.g. brand Acme and model X1 give Acme_X1.
            rd.setName(re.getBrand()+"_"+re.getAlias());

            long[] lvs;

            if(re.getId()==0)
            {
                // Kind 0 keeps the rawdata hex string as bytes and presets counter slots 0 to 5 to
                // fixed values.
                content=IniParser.valueOfKey(lines,"rawdata");
                byte[] vals = IniParser.parseHex(content);

                rd.setData(vals);
                rd.getCounter().setCount(0, 0);
                rd.getCounter().setCount(1, 8);
                rd.getCounter().setCount(2, 1);
                rd.getCounter().setCount(3, 0);
                rd.getCounter().setCount(4, 0);
                rd.getCounter().setCount(5, 0);
            }
            else
            {
                // The button table starts on the line after the count line and spans exactly as
                // many lines as the count says.
                int idx = IniParser.indexOfKey(lines,"Button's counts");
                int rcount = Integer.valueOf(IniParser.valueOfKey(lines, "Button's counts"));

                codes = new IrCodeEntry[rcount];
                int j=0;
                int line=idx+1;
                // 按键数之后的每一行是一个按键
                for(int cnt=0;cnt<rcount;++cnt)
                {
                    // Each line reads flag,name=index hex..., e.g. 2,Vol+=4 1A FF gives flag 2,
                    // name Vol+, index 4 and params {0x1A, 0xFF}; malformed lines still use up one
                    // of the counted lines.
                    String[] keyval = lines[line++].split("=");
                    if(keyval.length!=2)
                    {
                        continue;
                    }

                    String[] valkey = keyval[0].split(",");
                    if(valkey.length!=2)
                    {
                        continue;
                    }

                    // The slot is filled before the parameter check, so a line with no hex values
                    // leaves j unchanged and the next line overwrites this entry.
                    codes[j]=new IrCodeEntry();
                    codes[j].setFlag(Integer.valueOf(valkey[0]));
                    codes[j].setName(valkey[1]);
                    String[] parm = keyval[1].split(" ");

                    if(parm.length<2)
                    {
                        continue;
                    }
                    codes[j].setIndex(Integer.valueOf(parm[0]));

                    lvs=new long[parm.length-1];
                    for(int k=1;k<parm.length;++k)
                    {
                        // Hex values are parsed as BigInteger and cut to their low 64 bits by
                        // longValue().
                        BigInteger big = new BigInteger(parm[k],16);
                        lvs[k-1]= big.longValue();
                    }

                    codes[j].setParams(lvs);
                    j++;
                }

                // When lines were skipped, only the first j entries are copied, so the stored
                // array has no null tail.
                if(j !=rcount)
                {
                    IrCodeEntry[] keptCodes= new IrCodeEntry[j];
                    for(int i = 0;i< j;++i)
                    {
                        keptCodes[i]=new IrCodeEntry();
                        keptCodes[i].setFlag(codes[i].getFlag());
                        keptCodes[i].setName(codes[i].getName());
                        keptCodes[i].setIndex(codes[i].getIndex());
                        keptCodes[i].setParams(codes[i].getParams());
                    }
                    rd.setCodes(keptCodes);
                }
                else
                {
                    rd.setCodes(codes);
                }
            }


            DeviceStorage.devices.add(rd);
            DeviceStorage.saveDevices(owner.activity);
            owner.activity.deviceAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            toast=Toast.makeText(owner.activity, owner.activity.getString(R.string.str_imfile_err)+strings[0], Toast.LENGTH_SHORT);
            toast.show();
            e.printStackTrace();
        }
    }
}
