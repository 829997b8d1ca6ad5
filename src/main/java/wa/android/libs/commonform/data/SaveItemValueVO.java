package wa.android.libs.commonform.data;

//头表的字段值
public class SaveItemValueVO 
{
}
